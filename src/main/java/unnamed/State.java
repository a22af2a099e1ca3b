package unnamed;

import java.util.ArrayDeque;

/**
 * One way of encoding a prefix of the input for AztecHighLevelEncoder: the mode it ends in, the
 * codes written so far, the bytes of an open binary shift and the bit count, that binary shift
 * included. Modes are the positions in AztecHighLevelEncoder.MODE_NAMES.
 */
public final class State {
  public static final int UPPER = 0;
  public static final int DIGIT = 2;
  public static final int PUNCT = 4;

  public static final State INITIAL_STATE = new State(null, UPPER, 0, 0);

  /**
   * A code written to the bit stream, or, when binaryCount > 0, a binary shift of binaryCount
   * input bytes from binaryStart; each links to the one written before it.
   */
  public static final class Token {
    public final Token previous;
    public final int value;
    public final int bitCount;
    public final int binaryStart;
    public final int binaryCount;

    public Token(Token previous, int value, int bitCount, int binaryStart, int binaryCount) {
      this.previous = previous;
      this.value = value;
      this.bitCount = bitCount;
      this.binaryStart = binaryStart;
      this.binaryCount = binaryCount;
    }

    public void appendTo(AztecCode code, byte[] data) {
      if (binaryCount == 0) {
        code.appendBits(value, bitCount);
        return;
      }
      for (int i = 0; i < binaryCount; i++) {
        // Up to 62 bytes go in one or two short B/S runs of at most 31; more take one run
        // with the 5-bit 0 and an 11-bit count of bytes beyond 31.
        if (i == 0 || (i == 31 && binaryCount <= 62)) {
          code.appendBits(31, 5);
          if (binaryCount > 62) {
            code.appendBits(binaryCount - 31, 16);
          } else if (i == 0) {
            code.appendBits(Math.min(binaryCount, 31), 5);
          } else {
            code.appendBits(binaryCount - 31, 5);
          }
        }
        code.appendBits(data[binaryStart + i] & 0xff, 8);
      }
    }
  }

  public final Token token;
  public final int mode;
  public final int binaryShiftByteCount;
  public final int bitCount;

  public State(Token token, int mode, int binaryShiftByteCount, int bitCount) {
    this.token = token;
    this.mode = mode;
    this.binaryShiftByteCount = binaryShiftByteCount;
    this.bitCount = bitCount;
  }

  public int getMode() {
    return mode;
  }

  public int getBinaryShiftByteCount() {
    return binaryShiftByteCount;
  }

  public int getBitCount() {
    return bitCount;
  }

  /**
   * Latches to mode (when not in it already) and writes value in that mode's code width.
   */
  public State latchAndAppend(int mode, int value) {
    int bits = this.bitCount;
    Token next = this.token;
    if (mode != this.mode) {
      int latch = AztecHighLevelEncoder.LATCH_TABLE[this.mode][mode];
      next = new Token(next, latch & 0xFFFF, latch >> 16, 0, 0);
      bits += latch >> 16;
    }
    int width = mode == DIGIT ? 4 : 5;
    return new State(new Token(next, value, width, 0, 0), mode, 0, bits + width);
  }

  /**
   * Shifts to mode for one code and stays in the current mode.
   */
  public State shiftAndAppend(int mode, int value) {
    int width = this.mode == DIGIT ? 4 : 5;
    Token next = new Token(token, AztecHighLevelEncoder.SHIFT_TABLE[this.mode][mode], width, 0, 0);
    return new State(new Token(next, value, 5, 0, 0), this.mode, 0, bitCount + width + 5);
  }

  /**
   * Adds the byte at index to the binary shift, which PUNCT and DIGIT reach through UPPER.
   */
  public State addBinaryShiftChar(int index) {
    Token next = token;
    int newMode = mode;
    int bits = bitCount;
    if (mode == PUNCT || mode == DIGIT) {
      int latch = AztecHighLevelEncoder.LATCH_TABLE[mode][UPPER];
      next = new Token(next, latch & 0xFFFF, latch >> 16, 0, 0);
      bits += latch >> 16;
      newMode = UPPER;
    }
    // A new run costs B/S and its 5-bit count; the 32nd byte opens a second run, the 63rd
    // merges both into one long run.
    int delta = (binaryShiftByteCount == 0 || binaryShiftByteCount == 31) ? 18
        : (binaryShiftByteCount == 62) ? 9 : 8;
    State result = new State(next, newMode, binaryShiftByteCount + 1, bits + delta);
    if (result.binaryShiftByteCount == 2047 + 31) {
      // The longest run there is: close it.
      result = result.endBinaryShift(index + 1);
    }
    return result;
  }

  /**
   * Closes an open binary shift that ends before index.
   */
  public State endBinaryShift(int index) {
    if (binaryShiftByteCount == 0) {
      return this;
    }
    Token next = new Token(token, 0, 0, index - binaryShiftByteCount, binaryShiftByteCount);
    return new State(next, mode, 0, bitCount);
  }

  public static int binaryShiftCost(int byteCount) {
    if (byteCount > 62) {
      return 21;
    }
    if (byteCount > 31) {
      return 20;
    }
    return byteCount > 0 ? 10 : 0;
  }

  /**
   * True when every way on from other is also open to this state at no more bits.
   */
  public boolean isBetterThanOrEqualTo(State other) {
    int bits = bitCount + (AztecHighLevelEncoder.LATCH_TABLE[mode][other.mode] >> 16);
    if (binaryShiftByteCount < other.binaryShiftByteCount) {
      bits += binaryShiftCost(other.binaryShiftByteCount) - binaryShiftCost(binaryShiftByteCount);
    } else if (binaryShiftByteCount > other.binaryShiftByteCount && other.binaryShiftByteCount > 0) {
      // The most this state's longer run can cost beyond the other's.
      bits += 10;
    }
    return bits <= other.bitCount;
  }

  public AztecCode toCode(byte[] data) {
    Token last = endBinaryShift(data.length).token;
    ArrayDeque<Token> tokens = new ArrayDeque<>();
    for (Token t = last; t != null; t = t.previous) {
      tokens.push(t);
    }
    AztecCode code = new AztecCode();
    for (Token t : tokens) {
      t.appendTo(code, data);
    }
    return code;
  }
}
