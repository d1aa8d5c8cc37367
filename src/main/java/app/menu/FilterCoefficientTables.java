/*
 * Holds four fixed int tables and exposes each one under one of four style names; nothing is
 * computed at runtime.
 */
package app.menu;

public final class FilterCoefficientTables {
  /**
   * Each table holds 35 values, read as seven rows of five. Here all seven rows are four zeros
   * followed by 0x2000000.
   */
  private final int[] coeffsA =
    new int[]{0, 0, 0, 0, 0x2000000,
      0, 0, 0, 0, 0x2000000,
      0, 0, 0, 0, 0x2000000,
      0, 0, 0, 0, 0x2000000,
      0, 0, 0, 0, 0x2000000,
      0, 0, 0, 0, 0x2000000,
      0, 0, 0, 0, 0x2000000};
  /**
   * The last three rows repeat the 0, 0, 0, 0, 0x2000000 row of the balanced table.
   */
  private final int[] coeffsB =
    new int[]{201621860, 33199364, 66813596, 235175377, 33615147,
      201438903, 33415623, 66996553, 234988424, 33585840,
      203403053, 31285071, 65032403, 236396324, 34308492,
      202191046, 32680743, 66244410, 235654568, 33654577,
      0,0,0,0,0x2000000,
      0,0,0,0,0x2000000,
      0,0,0,0,0x2000000};
  /**
   * Only the first row uses that repeated row; the other six rows carry distinct values.
   */
  private final int[] coeffsC =
    new int[]{0,0,0,0,0x2000000,
      201441941, 33402170, 66993515, 234990633, 33597085,
      201829863, 32937610, 66605593, 235292889, 33759388,
      201556155, 33244966, 66879301, 235087661, 33657260,
      211632369, 24707121, 38432412, 251360467, 44292975,
      201359415, 33506722, 67076041, 234912881, 33570284,
      202854228, 31997030, 65581228, 235842763, 34150094};
  private final int[] coeffsD =
    new int[]{201372420, 33487949, 67063036, 234925416, 33576522,
      201432589, 33409122, 67002867, 234978051, 33602715,
      203798100, 31880256, 64637356, 236086213, 34023418,
      201344262, 33531891, 67091194, 234898464, 33559532,
      212537524, 30241234, 55897932, 237444532, 34304121,
      201450889, 33422697, 66984582, 235005191, 33562014,
      0,0,0,0,0x2000000};

  /**
   * Returns the field itself, not a copy, so a caller that writes into the array changes it for
   * every later caller. The other three getters behave the same way.
   */
  public int[] getAcousticCoeffs() {
    return coeffsC;
  }

  public int[] getBalancedCoeffs() {
    return coeffsA;
  }

  public int[] getBassCoeffs() {
    return coeffsD;
  }

  public int[] getRockCoeffs() {
    return coeffsB;
  }
}
