package unnamed;

import java.util.BitSet;

/**
 * The bit sequence of the Aztec high-level encoding, most significant bit of each value first.
 */
public final class AztecCode {
  public final BitSet bits = new BitSet();
  public int size;

  public void appendBits(int value, int numBits) {
    for (int i = numBits - 1; i >= 0; i--) {
      bits.set(size++, ((value >> i) & 1) != 0);
    }
  }

  /**
   * The bits as '0' and '1' characters.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder(size);
    for (int i = 0; i < size; i++) {
      sb.append(bits.get(i) ? '1' : '0');
    }
    return sb.toString();
  }
}
