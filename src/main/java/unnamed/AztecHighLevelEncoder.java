package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This produces nearly optimal encodings of text into the first-level of
 * encoding used by Aztec code.
 *
 * It uses a dynamic algorithm.  For each prefix of the string, it determines
 * a set of encodings that could lead to the this prefix.  We repeatedly add a
 * character and generate a new set of optimal encodings until we have read
 * through the entire input.
 *
 * 处理文本编码的核心类
 */
public final class AztecHighLevelEncoder {
  /**
   * Array position is the mode number (0 UPPER … 4 PUNCT) used to index rows and columns of
   * LATCH_TABLE, CHAR_MAP and SHIFT_TABLE.
   */
  public static final String[] MODE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

  // 从`from`模式到`to`模式，需要一个锁存码
  public static final int[][] LATCH_TABLE = {
    {0, (5<<16) + 28, (5<<16) + 30, (5<<16) + 29,  (10<<16) + (29<<5) + 30},
    {(9<<16) + (30<<4) + 14, 0, (5<<16) + 30, (5<<16) + 29, (10<<16) + (29<<5) + 30},
    {(4<<16) + 14, (9<<16) + (14<<5) + 28, 0, (9<<16) + (14<<5) + 29, (14<<16) + (14<<10) + (29<<5) + 30},
    {(5<<16) + 29, (5<<16) + 28, (10<<16) + (29<<5) + 30, 0, (5<<16) + 30},
    {(5<<16) + 31, (10<<16) + (31<<5) + 28, (10<<16) + (31<<5) + 30, (10<<16) + (31<<5) + 29, 0}
  };

  // 从`mode`到字符`c`的映射
  public static final int[][] CHAR_MAP = new int[5][256];
  static {
    // A CHAR_MAP value of 0 means "not encodable in this mode", so codes start at 1 for space;
    // e.g. 'C' maps to 2 + 2 = 4.
    CHAR_MAP[0][' '] = 1;
    for (int c = 'A'; c <= 'Z'; c++) {
      CHAR_MAP[0][c] = c - 'A' + 2;
    }
    CHAR_MAP[1][' '] = 1;
    for (int c = 'a'; c <= 'z'; c++) {
      CHAR_MAP[1][c] = c - 'a' + 2;
    }
    CHAR_MAP[2][' '] = 1;
    for (int c = '0'; c <= '9'; c++) {
      CHAR_MAP[2][c] = c - '0' + 2;
    }
    CHAR_MAP[2][','] = 12;
    CHAR_MAP[2]['.'] = 13;
    int[] mixedTable = {
      '\0', ' ', '\1', '\2', '\3', '\4', '\5', '\6', '\7', '\b', '\t', '\n',
      '\13', '\f', '\r', '\33', '\34', '\35', '\36', '\37', '@', '\\', '^', '_',
      '`', '|', '~', '\177'
    };
    // A character's code is its position in mixedTable.
    for (int i = 0; i < mixedTable.length; i++) {
      CHAR_MAP[3][mixedTable[i]] = i;
    }
    int[] punctTable = {
      '\0', '\r', 0, 0, 0, 0, '!', '\'', '#', '$', '%', '&', '\'', '(', ')', '*', '+', ',', '-', '.',
      '/', ':', ';', '<', '=', '>', '?', '[', ']', '{', '}'
    };
    // Zero entries are skipped, so punctuation positions 2 to 5 stay unmapped for single
    // characters.
    for (int i = 0; i < punctTable.length; i++) {
      if (punctTable[i] > 0) {
        CHAR_MAP[4][punctTable[i]] = i;
      }
    }
  }

  // A map showing the available shift codes.  (The shifts to BINARY are not shown)
  public static final int[][] SHIFT_TABLE = new int[6][6]; // 第一维：当前模式，第二维：目标模式，值：转换码
  static {
    // -1 marks "no shift"; 0 is a real shift code, so callers test >= 0.
    for (int[] table : SHIFT_TABLE) {
      Arrays.fill(table, -1);
    }

    SHIFT_TABLE[0][4] = 0;

    SHIFT_TABLE[1][4] = 0;
    SHIFT_TABLE[1][0] = 28;

    SHIFT_TABLE[3][4] = 0;

    SHIFT_TABLE[2][4] = 0;
    SHIFT_TABLE[2][0] = 15;
  }

  public AztecHighLevelEncoder(byte[] data) {
    this.data = data;
  }

  public final byte[] data;

  /**
   * Keeps only states that no other kept state is at least as good as; when two are equal, the one
   * already kept wins.
   */
  public static Collection<State> simplifyStates(Iterable<State> states) {
    List<State> result = new LinkedList<State>();
    for (State newState : states) {
      boolean add = true;
      Iterator<State> iterator = result.iterator();
      while (iterator.hasNext()) {
        State oldState = iterator.next();

        if (oldState.isBetterThanOrEqualTo(newState)) {
          add = false;
          break;
        }
        if (newState.isBetterThanOrEqualTo(oldState)) {
          iterator.remove();
        }
      }
      if (add) {
        result.add(newState);
      }
    }
    return result;
  }

  /**
   * @param index 输入字符的位置，该位置的字符应该会被编码输入。
   */
  public static void addTransitions(State prev,
                             int index,
                             int pairCode,
                             Collection<State> update) {
    // The pair starts at index and its second byte is at index + 1.
    State state = prev.endBinaryShift(index);
    update.add(state.latchAndAppend(State.PUNCT, pairCode));
    if (prev.getMode() != State.PUNCT) {
      update.add(state.shiftAndAppend(State.PUNCT, pairCode));
    }
    // For ". " and ", " also try DIGIT: 16 - 3 = 13 is '.' and 16 - 4 = 12 is ',', then code 1 is
    // the space.
    if (pairCode == 3 || pairCode == 4) {
      update.add(state.latchAndAppend(State.DIGIT, 16 - pairCode)
          .latchAndAppend(State.DIGIT, 1));
    }
    // An open binary shift can instead take both bytes as raw bytes.
    if (prev.getBinaryShiftByteCount() > 0) {
      update.add(prev.addBinaryShiftChar(index).addBinaryShiftChar(index + 1));
    }
  }

  /**
   * @param index 当前字符在输入中的位置
   */
  public static Collection<State> advanceWithShift(Iterable<State> states, int index, int pairCode) {
    List<State> update = new LinkedList<State>();
    for (State prev : states) {
      addTransitions(prev, index, pairCode, update);
    }
    return simplifyStates(update);
  }

  public AztecCode encode() {
    Collection<State> states = Collections.singletonList(State.INITIAL_STATE);
    for (int index = 0; index < data.length; index++) {
      // c is the following byte, or 0 past the end, so the last byte never forms a pair.
      int c = (index + 1 < data.length) ? data[index + 1] : 0;
      int pairCode;
      switch (data[index]) {
        case '\r':
          // pairCode is the PUNCT code for the two-character pair, or 0 if there is no pair.
          pairCode = c == '\n' ? 2 : 0;
          break;
        case '.':
          pairCode = c == ' ' ? 3 : 0;
          break;
        case ',':
          pairCode = c == ' ' ? 4 : 0;
          break;
        case ':':
          pairCode = c == ' ' ? 5 : 0;
          break;
        default:
          pairCode = 0;
      }
      if (pairCode > 0) {
        states = advanceWithShift(states, index, pairCode);
        // Skips the second byte of the pair, which was consumed together with the first.
        index++;
      } else {
        states = advanceChar(states, index);
      }
    }
    // Picks the state with the fewest bits.
    return Collections.min(states, new Comparator<State>() {
      @Override
      public int compare(State a, State b) {
        return a.getBitCount() - b.getBitCount();
      }
    }).toCode(data);
  }

  /**
   * @param index The index of the next character to write to the bit stream
   */
  public final void addCharTransitions(State prev, int index, Collection<State> update) {
    // Masking keeps bytes 128 to 255 as non-negative indexes into CHAR_MAP.
    char c = (char) (data[index] & 0xff);

    // If the current mode can encode c, only staying in that mode or latching to DIGIT is tried,
    // and shifts are not.
    boolean wasInCurrentMode = CHAR_MAP[prev.getMode()][c] > 0;
    State modeUnbinary = null;

    for (int idx = 0; idx <= 4; idx++) {
      int result = CHAR_MAP[idx][c];
      if (result > 0) {
        if (modeUnbinary == null) {
          // Computed at most once and shared by every mode that can encode c.
          modeUnbinary = prev.endBinaryShift(index);
        }
        if (!wasInCurrentMode || idx == prev.getMode() || idx == State.DIGIT) {
          update.add(modeUnbinary.latchAndAppend(idx, result));
        }
        if (!wasInCurrentMode && SHIFT_TABLE[prev.getMode()][idx] >= 0) {
          update.add(modeUnbinary.shiftAndAppend(idx, result));
        }
      }
    }
    // Raw-byte output is tried while a binary shift is open or when the current mode cannot encode
    // c.
    if (prev.getBinaryShiftByteCount() > 0 || CHAR_MAP[prev.getMode()][c] == 0) {
      update.add(prev.addBinaryShiftChar(index));
    }
  }

  /**
   * @param index 当前字符在输入中的位置
   */
  public final Collection<State> advanceChar(Iterable<State> states, int index) {
    List<State> update = new LinkedList<>();
    for (State prev : states) {
      addCharTransitions(prev, index, update);
    }
    return simplifyStates(update);
  }

}
