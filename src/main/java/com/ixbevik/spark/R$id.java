/*
 * Holds 1134 public static int fields, each set from an integer literal, with no methods or logic,
 * so other code reads them by name as plain int values. Since the fields are not final, callers
 * read them at run time instead of having the numbers inlined. The first such read triggers class
 * initialisation, which assigns every field from its literal in declaration order. No initialiser
 * refers to another field, so that order cannot change any value.
 */
package com.ixbevik.spark;

/**
 * Declared final, so no subclass can add to these fields or shadow them. With no constructor
 * written, the compiler supplies a public no-argument one, and an instance would carry nothing
 * because every field is static. Java names are case-sensitive, so pairs such as a and A, or ok
 * and Ok, are separate fields with unrelated values.
 */
public final class R$id {
    /**
     * Smallest value in the class; the largest is Pk = 2131363852. The values therefore span 2045,
     * and the highest sits 16119795 below Integer.MAX_VALUE (2147483647). It is declared first,
     * although the rest of its letter group (a0 to ak) comes after all the uppercase groups.
     * Declaration order only sets the order of assignment during initialisation; it sets no value.
     */
    public static int a = 2131361807;
    
    /**
     * A = 2131361890 is one above z = 2131361889, so by value the single lowercase letters come
     * before the single uppercase ones. The field is not final, so it is not a constant expression
     * and cannot be used as a switch case label or an annotation element value. An assignment to
     * it anywhere replaces the value that every later reader sees.
     */
    public static int A = 2131361890;
    
    /**
     * Among the suffix-0 fields, values run through the lowercase names first, from a0 =
     * 2131361936 up to z0 = 2131361970, then continue from A0 = 2131361971 up to Z0 = 2131361998.
     * The suffix-1 fields resume at a1 = 2131361999. Sorting by value therefore groups fields by
     * suffix, while the declarations group them by leading letter.
     */
    public static int A0 = 2131361971;
    
    /**
     * Steps between neighbouring declarations in one letter group are uneven. A0 to A1 rises by 59
     * (2131361971 to 2131362030), and A1 to A2 rises by 67 (to 2131362097). Code must therefore
     * read each field by name and never derive one from another by adding an offset.
     */
    public static int A1 = 2131362030;
    
    public static int A2 = 2131362097;
    
    public static int A3 = 2131362170;
    
    public static int A4 = 2131362272;
    
    public static int A5 = 2131362355;
    
    public static int A6 = 2131362432;
    
    public static int A7 = 2131362506;
    
    public static int A8 = 2131362660;
    
    public static int A9 = 2131362729;
    
    /**
     * After the ten digit suffixes, each group continues with the letter suffixes a onward. Aa =
     * 2131362875 follows A9 = 2131362729 in this group, and by value it sits 2 above za =
     * 2131362873.
     */
    public static int Aa = 2131362875;
    
    public static int Ab = 2131362994;
    
    public static int Ac = 2131363151;
    
    public static int Ad = 2131363224;
    
    public static int Ae = 2131363293;
    
    public static int Af = 2131363375;
    
    public static int Ag = 2131363452;
    
    public static int Ah = 2131363531;
    
    public static int Ai = 2131363620;
    
    public static int Aj = 2131363721;
    
    /**
     * The k suffix exists in every lowercase group but only in the uppercase groups A through P.
     * Ak = 2131363822 is one above zk = 2131363821, and the uppercase k run ends at Pk =
     * 2131363852. A reference to Qk or any later uppercase k name will not compile.
     */
    public static int Ak = 2131363822;
    
    /**
     * B = 2131361891 is one above A, but B0 = 2131361973 is two above A0 = 2131361971, and B8 =
     * 2131362662 is two above A8 = 2131362660. Fields that share a suffix are not a fixed distance
     * apart across letters.
     */
    public static int B = 2131361891;
    
    public static int B0 = 2131361973;
    
    public static int B1 = 2131362031;
    
    public static int B2 = 2131362098;
    
    public static int B3 = 2131362173;
    
    public static int B4 = 2131362273;
    
    public static int B5 = 2131362356;
    
    public static int B6 = 2131362433;
    
    public static int B7 = 2131362507;
    
    public static int B8 = 2131362662;
    
    public static int B9 = 2131362730;
    
    public static int Ba = 2131362876;
    
    public static int Bb = 2131362995;
    
    public static int Bc = 2131363152;
    
    public static int Bd = 2131363225;
    
    public static int Be = 2131363294;
    
    public static int Bf = 2131363378;
    
    public static int Bg = 2131363453;
    
    public static int Bh = 2131363532;
    
    public static int Bi = 2131363622;
    
    public static int Bj = 2131363725;
    
    public static int Bk = 2131363823;
    
    /**
     * C3 = 2131362175 is 2 above B3 = 2131362173, while C7 = 2131362510 is 3 above B7 =
     * 2131362507. Each value has to be taken from its own field rather than computed from the B
     * group.
     */
    public static int C = 2131361892;
    
    public static int C0 = 2131361974;
    
    public static int C1 = 2131362032;
    
    public static int C2 = 2131362099;
    
    public static int C3 = 2131362175;
    
    public static int C4 = 2131362274;
    
    public static int C5 = 2131362357;
    
    public static int C6 = 2131362434;
    
    public static int C7 = 2131362510;
    
    public static int C8 = 2131362663;
    
    public static int C9 = 2131362732;
    
    public static int Ca = 2131362877;
    
    public static int Cb = 2131362996;
    
    public static int Cc = 2131363153;
    
    public static int Cd = 2131363226;
    
    public static int Ce = 2131363295;
    
    public static int Cf = 2131363382;
    
    public static int Cg = 2131363454;
    
    public static int Ch = 2131363533;
    
    public static int Ci = 2131363623;
    
    public static int Cj = 2131363727;
    
    public static int Ck = 2131363824;
    
    /**
     * D3 = 2131362181 is 6 above C3 = 2131362175, while A3 = 2131362170 and B3 = 2131362173 differ
     * by only 3. D otherwise follows the same 22-field layout as A, from bare D through Dk.
     */
    public static int D = 2131361893;
    
    public static int D0 = 2131361975;
    
    public static int D1 = 2131362033;
    
    public static int D2 = 2131362100;
    
    public static int D3 = 2131362181;
    
    public static int D4 = 2131362275;
    
    public static int D5 = 2131362358;
    
    public static int D6 = 2131362435;
    
    public static int D7 = 2131362511;
    
    public static int D8 = 2131362664;
    
    public static int D9 = 2131362733;
    
    public static int Da = 2131362878;
    
    public static int Db = 2131362997;
    
    public static int Dc = 2131363156;
    
    public static int Dd = 2131363227;
    
    public static int De = 2131363297;
    
    public static int Df = 2131363383;
    
    public static int Dg = 2131363456;
    
    public static int Dh = 2131363534;
    
    public static int Di = 2131363624;
    
    public static int Dj = 2131363728;
    
    public static int Dk = 2131363825;
    
    /**
     * E2 = 2131362105 is 5 above D2 = 2131362100, while E1 = 2131362034 is only 1 above D1 =
     * 2131362033. The distance between two letter groups thus changes from suffix to suffix.
     */
    public static int E = 2131361894;
    
    public static int E0 = 2131361976;
    
    public static int E1 = 2131362034;
    
    public static int E2 = 2131362105;
    
    public static int E3 = 2131362182;
    
    public static int E4 = 2131362276;
    
    public static int E5 = 2131362359;
    
    public static int E6 = 2131362436;
    
    public static int E7 = 2131362512;
    
    public static int E8 = 2131362665;
    
    public static int E9 = 2131362734;
    
    public static int Ea = 2131362880;
    
    public static int Eb = 2131362998;
    
    public static int Ec = 2131363157;
    
    public static int Ed = 2131363228;
    
    public static int Ee = 2131363298;
    
    public static int Ef = 2131363384;
    
    public static int Eg = 2131363458;
    
    public static int Eh = 2131363535;
    
    public static int Ei = 2131363630;
    
    public static int Ej = 2131363729;
    
    public static int Ek = 2131363826;
    
    /**
     * Fb = 2131363006 is 8 above Eb = 2131362998, and Fj = 2131363741 is 12 above Ej = 2131363729.
     * The bare fields E = 2131361894 and F = 2131361895 differ by one.
     */
    public static int F = 2131361895;
    
    public static int F0 = 2131361977;
    
    public static int F1 = 2131362035;
    
    public static int F2 = 2131362106;
    
    public static int F3 = 2131362183;
    
    public static int F4 = 2131362277;
    
    public static int F5 = 2131362360;
    
    public static int F6 = 2131362437;
    
    public static int F7 = 2131362513;
    
    public static int F8 = 2131362666;
    
    public static int F9 = 2131362735;
    
    public static int Fa = 2131362881;
    
    public static int Fb = 2131363006;
    
    public static int Fc = 2131363158;
    
    public static int Fd = 2131363229;
    
    public static int Fe = 2131363299;
    
    public static int Ff = 2131363385;
    
    public static int Fg = 2131363461;
    
    public static int Fh = 2131363536;
    
    public static int Fi = 2131363631;
    
    public static int Fj = 2131363741;
    
    public static int Fk = 2131363827;
    
    /**
     * Gg = 2131363471 lies 10 above Fg = 2131363461, and G9 = 2131362740 lies 5 above F9 =
     * 2131362735. Because each of these fields can be reassigned at run time, a comparison between
     * two of them holds only for the values they carry at that moment.
     */
    public static int G = 2131361896;
    
    public static int G0 = 2131361978;
    
    public static int G1 = 2131362036;
    
    public static int G2 = 2131362107;
    
    public static int G3 = 2131362185;
    
    public static int G4 = 2131362278;
    
    public static int G5 = 2131362363;
    
    public static int G6 = 2131362438;
    
    public static int G7 = 2131362514;
    
    public static int G8 = 2131362667;
    
    public static int G9 = 2131362740;
    
    public static int Ga = 2131362882;
    
    public static int Gb = 2131363007;
    
    public static int Gc = 2131363159;
    
    public static int Gd = 2131363230;
    
    public static int Ge = 2131363300;
    
    public static int Gf = 2131363386;
    
    public static int Gg = 2131363471;
    
    public static int Gh = 2131363537;
    
    public static int Gi = 2131363636;
    
    public static int Gj = 2131363744;
    
    public static int Gk = 2131363828;
    
    /**
     * H4 = 2131362282 is 4 above G4 = 2131362278, and Hi = 2131363643 is 7 above Gi = 2131363636.
     * The bare H = 2131361897 is still one above G.
     */
    public static int H = 2131361897;
    
    public static int H0 = 2131361980;
    
    public static int H1 = 2131362043;
    
    public static int H2 = 2131362108;
    
    public static int H3 = 2131362190;
    
    public static int H4 = 2131362282;
    
    public static int H5 = 2131362364;
    
    public static int H6 = 2131362440;
    
    public static int H7 = 2131362515;
    
    public static int H8 = 2131362668;
    
    public static int H9 = 2131362741;
    
    public static int Ha = 2131362883;
    
    public static int Hb = 2131363008;
    
    public static int Hc = 2131363160;
    
    public static int Hd = 2131363231;
    
    public static int He = 2131363301;
    
    public static int Hf = 2131363387;
    
    public static int Hg = 2131363472;
    
    public static int Hh = 2131363538;
    
    public static int Hi = 2131363643;
    
    public static int Hj = 2131363746;
    
    public static int Hk = 2131363829;
    
    /**
     * I6 = 2131362447 rises 7 from H6 = 2131362440, and Ik = 2131363835 rises 6 from Hk =
     * 2131363829. By value, Ik follows Hk directly among the uppercase k fields.
     */
    public static int I = 2131361898;
    
    public static int I0 = 2131361981;
    
    public static int I1 = 2131362044;
    
    public static int I2 = 2131362109;
    
    public static int I3 = 2131362191;
    
    public static int I4 = 2131362283;
    
    public static int I5 = 2131362365;
    
    public static int I6 = 2131362447;
    
    public static int I7 = 2131362517;
    
    public static int I8 = 2131362669;
    
    public static int I9 = 2131362748;
    
    public static int Ia = 2131362885;
    
    public static int Ib = 2131363009;
    
    public static int Ic = 2131363161;
    
    public static int Id = 2131363232;
    
    public static int Ie = 2131363302;
    
    public static int If = 2131363388;
    
    public static int Ig = 2131363473;
    
    public static int Ih = 2131363539;
    
    public static int Ii = 2131363644;
    
    public static int Ij = 2131363747;
    
    public static int Ik = 2131363835;
    
    public static int J = 2131361899;
    
    public static int J0 = 2131361982;
    
    public static int J1 = 2131362045;
    
    public static int J2 = 2131362110;
    
    public static int J3 = 2131362192;
    
    public static int J4 = 2131362284;
    
    public static int J5 = 2131362366;
    
    public static int J6 = 2131362449;
    
    public static int J7 = 2131362518;
    
    public static int J8 = 2131362670;
    
    public static int J9 = 2131362749;
    
    public static int Ja = 2131362886;
    
    public static int Jb = 2131363010;
    
    public static int Jc = 2131363162;
    
    public static int Jd = 2131363233;
    
    public static int Je = 2131363303;
    
    public static int Jf = 2131363394;
    
    public static int Jg = 2131363474;
    
    public static int Jh = 2131363540;
    
    public static int Ji = 2131363645;
    
    public static int Jj = 2131363748;
    
    public static int Jk = 2131363836;
    
    /**
     * K = 2131361900 and L = 2131361901 close the run of bare uppercase fields that rise by
     * exactly one from A = 2131361890. The next one, M, is 3 higher.
     */
    public static int K = 2131361900;
    
    public static int K0 = 2131361983;
    
    public static int K1 = 2131362046;
    
    public static int K2 = 2131362112;
    
    public static int K3 = 2131362194;
    
    public static int K4 = 2131362285;
    
    public static int K5 = 2131362367;
    
    public static int K6 = 2131362450;
    
    public static int K7 = 2131362520;
    
    public static int K8 = 2131362671;
    
    public static int K9 = 2131362753;
    
    public static int Ka = 2131362887;
    
    public static int Kb = 2131363011;
    
    public static int Kc = 2131363164;
    
    public static int Kd = 2131363234;
    
    public static int Ke = 2131363304;
    
    public static int Kf = 2131363396;
    
    public static int Kg = 2131363475;
    
    public static int Kh = 2131363541;
    
    public static int Ki = 2131363646;
    
    public static int Kj = 2131363749;
    
    public static int Kk = 2131363837;
    
    /**
     * L9 = 2131362772 is 19 above K9 = 2131362753, the widest step between neighbouring suffix-9
     * fields from A9 to L9. The steps before it are small: for example, J9 = 2131362749 to K9 is
     * 4.
     */
    public static int L = 2131361901;
    
    public static int L0 = 2131361984;
    
    public static int L1 = 2131362047;
    
    public static int L2 = 2131362113;
    
    public static int L3 = 2131362195;
    
    public static int L4 = 2131362286;
    
    public static int L5 = 2131362368;
    
    public static int L6 = 2131362451;
    
    public static int L7 = 2131362521;
    
    public static int L8 = 2131362672;
    
    public static int L9 = 2131362772;
    
    public static int La = 2131362888;
    
    public static int Lb = 2131363038;
    
    public static int Lc = 2131363165;
    
    public static int Ld = 2131363235;
    
    public static int Le = 2131363305;
    
    public static int Lf = 2131363397;
    
    public static int Lg = 2131363476;
    
    public static int Lh = 2131363542;
    
    public static int Li = 2131363647;
    
    public static int Lj = 2131363750;
    
    public static int Lk = 2131363838;
    
    /**
     * M = 2131361904 is where the bare uppercase values stop rising by one: it is 3 above L. M7 =
     * 2131362572 is 51 above L7 = 2131362521, so the width of a letter group changes sharply at
     * this suffix.
     */
    public static int M = 2131361904;
    
    public static int M0 = 2131361985;
    
    public static int M1 = 2131362048;
    
    public static int M2 = 2131362114;
    
    public static int M3 = 2131362196;
    
    public static int M4 = 2131362288;
    
    public static int M5 = 2131362369;
    
    public static int M6 = 2131362452;
    
    public static int M7 = 2131362572;
    
    public static int M8 = 2131362673;
    
    public static int M9 = 2131362776;
    
    public static int Ma = 2131362889;
    
    public static int Mb = 2131363041;
    
    public static int Mc = 2131363169;
    
    public static int Md = 2131363236;
    
    public static int Me = 2131363306;
    
    public static int Mf = 2131363398;
    
    public static int Mg = 2131363477;
    
    public static int Mh = 2131363543;
    
    public static int Mi = 2131363648;
    
    public static int Mj = 2131363752;
    
    public static int Mk = 2131363839;
    
    /**
     * N = 2131361906 is two above M. Nk = 2131363843 is 4 above Mk = 2131363839, and Nf =
     * 2131363402 is 4 above Mf = 2131363398.
     */
    public static int N = 2131361906;
    
    public static int N0 = 2131361986;
    
    public static int N1 = 2131362049;
    
    public static int N2 = 2131362115;
    
    public static int N3 = 2131362198;
    
    public static int N4 = 2131362289;
    
    public static int N5 = 2131362370;
    
    public static int N6 = 2131362453;
    
    public static int N7 = 2131362578;
    
    public static int N8 = 2131362674;
    
    public static int N9 = 2131362779;
    
    public static int Na = 2131362890;
    
    public static int Nb = 2131363042;
    
    public static int Nc = 2131363170;
    
    public static int Nd = 2131363237;
    
    public static int Ne = 2131363307;
    
    public static int Nf = 2131363402;
    
    public static int Ng = 2131363478;
    
    public static int Nh = 2131363544;
    
    public static int Ni = 2131363649;
    
    public static int Nj = 2131363753;
    
    public static int Nk = 2131363843;
    
    /**
     * O = 2131361910 is 4 above N. Ok = 2131363849 differs from the lowercase ok = 2131363796 by
     * 53, a case where two names that differ only in case hold unrelated values.
     */
    public static int O = 2131361910;
    
    public static int O0 = 2131361987;
    
    public static int O1 = 2131362050;
    
    public static int O2 = 2131362117;
    
    public static int O3 = 2131362199;
    
    public static int O4 = 2131362290;
    
    public static int O5 = 2131362371;
    
    public static int O6 = 2131362454;
    
    public static int O7 = 2131362580;
    
    public static int O8 = 2131362675;
    
    public static int O9 = 2131362782;
    
    public static int Oa = 2131362894;
    
    public static int Ob = 2131363043;
    
    public static int Oc = 2131363171;
    
    public static int Od = 2131363238;
    
    public static int Oe = 2131363308;
    
    public static int Of = 2131363403;
    
    public static int Og = 2131363479;
    
    public static int Oh = 2131363545;
    
    public static int Oi = 2131363650;
    
    public static int Oj = 2131363754;
    
    public static int Ok = 2131363849;
    
    /**
     * P is the last uppercase group with a k suffix, and Pk = 2131363852 is the largest value in
     * the class. P7 = 2131362581 is 1 above O7 = 2131362580, and P = 2131361912 is 2 above O.
     */
    public static int P = 2131361912;
    
    public static int P0 = 2131361988;
    
    public static int P1 = 2131362051;
    
    public static int P2 = 2131362118;
    
    public static int P3 = 2131362200;
    
    public static int P4 = 2131362292;
    
    public static int P5 = 2131362372;
    
    public static int P6 = 2131362455;
    
    public static int P7 = 2131362581;
    
    public static int P8 = 2131362676;
    
    public static int P9 = 2131362783;
    
    public static int Pa = 2131362895;
    
    public static int Pb = 2131363044;
    
    public static int Pc = 2131363174;
    
    public static int Pd = 2131363239;
    
    public static int Pe = 2131363309;
    
    public static int Pf = 2131363404;
    
    public static int Pg = 2131363480;
    
    public static int Ph = 2131363546;
    
    public static int Pi = 2131363651;
    
    public static int Pj = 2131363755;
    
    public static int Pk = 2131363852;
    
    /**
     * Q begins the ten uppercase groups Q to Z, which stop at suffix j and so hold 21 fields each
     * instead of 22. Qj = 2131363756 is the last in this group. Q = 2131361913 is one above P =
     * 2131361912.
     */
    public static int Q = 2131361913;
    
    public static int Q0 = 2131361989;
    
    public static int Q1 = 2131362052;
    
    public static int Q2 = 2131362119;
    
    public static int Q3 = 2131362201;
    
    public static int Q4 = 2131362294;
    
    public static int Q5 = 2131362373;
    
    public static int Q6 = 2131362456;
    
    public static int Q7 = 2131362590;
    
    public static int Q8 = 2131362677;
    
    public static int Q9 = 2131362789;
    
    public static int Qa = 2131362896;
    
    public static int Qb = 2131363045;
    
    public static int Qc = 2131363176;
    
    public static int Qd = 2131363240;
    
    public static int Qe = 2131363310;
    
    public static int Qf = 2131363405;
    
    public static int Qg = 2131363481;
    
    public static int Qh = 2131363547;
    
    public static int Qi = 2131363652;
    
    public static int Qj = 2131363756;
    
    /**
     * R7 = 2131362591 is 1 above Q7 = 2131362590, and Re = 2131363312 is 2 above Qe = 2131363310.
     * The group ends at Rj = 2131363757, with no Rk.
     */
    public static int R = 2131361914;
    
    public static int R0 = 2131361990;
    
    public static int R1 = 2131362053;
    
    public static int R2 = 2131362120;
    
    public static int R3 = 2131362202;
    
    public static int R4 = 2131362295;
    
    public static int R5 = 2131362374;
    
    public static int R6 = 2131362457;
    
    public static int R7 = 2131362591;
    
    public static int R8 = 2131362678;
    
    public static int R9 = 2131362790;
    
    public static int Ra = 2131362897;
    
    public static int Rb = 2131363047;
    
    public static int Rc = 2131363178;
    
    public static int Rd = 2131363241;
    
    public static int Re = 2131363312;
    
    public static int Rf = 2131363406;
    
    public static int Rg = 2131363482;
    
    public static int Rh = 2131363549;
    
    public static int Ri = 2131363653;
    
    public static int Rj = 2131363757;
    
    /**
     * S7 = 2131362594 rises 3 from R7, and Sb = 2131363048 rises 1 from Rb = 2131363047. Like the
     * other groups from Q on, S has no k field.
     */
    public static int S = 2131361915;
    
    public static int S0 = 2131361991;
    
    public static int S1 = 2131362054;
    
    public static int S2 = 2131362121;
    
    public static int S3 = 2131362203;
    
    public static int S4 = 2131362296;
    
    public static int S5 = 2131362375;
    
    public static int S6 = 2131362458;
    
    public static int S7 = 2131362594;
    
    public static int S8 = 2131362679;
    
    public static int S9 = 2131362791;
    
    public static int Sa = 2131362898;
    
    public static int Sb = 2131363048;
    
    public static int Sc = 2131363180;
    
    public static int Sd = 2131363242;
    
    public static int Se = 2131363313;
    
    public static int Sf = 2131363407;
    
    public static int Sg = 2131363483;
    
    public static int Sh = 2131363550;
    
    public static int Si = 2131363654;
    
    public static int Sj = 2131363758;
    
    /**
     * T7 = 2131362607 is 13 above S7 = 2131362594, and Ti = 2131363664 is 10 above Si =
     * 2131363654. The bare T = 2131361916 is one above S.
     */
    public static int T = 2131361916;
    
    public static int T0 = 2131361992;
    
    public static int T1 = 2131362055;
    
    public static int T2 = 2131362123;
    
    public static int T3 = 2131362204;
    
    public static int T4 = 2131362297;
    
    public static int T5 = 2131362376;
    
    public static int T6 = 2131362459;
    
    public static int T7 = 2131362607;
    
    public static int T8 = 2131362680;
    
    public static int T9 = 2131362793;
    
    public static int Ta = 2131362899;
    
    public static int Tb = 2131363057;
    
    public static int Tc = 2131363181;
    
    public static int Td = 2131363243;
    
    public static int Te = 2131363314;
    
    public static int Tf = 2131363408;
    
    public static int Tg = 2131363484;
    
    public static int Th = 2131363551;
    
    public static int Ti = 2131363664;
    
    public static int Tj = 2131363759;
    
    /**
     * U = 2131361919 sits 3 above T = 2131361916, and Uh = 2131363567 is 16 above Th = 2131363551.
     */
    public static int U = 2131361919;
    
    public static int U0 = 2131361993;
    
    public static int U1 = 2131362056;
    
    public static int U2 = 2131362124;
    
    public static int U3 = 2131362205;
    
    public static int U4 = 2131362298;
    
    public static int U5 = 2131362377;
    
    public static int U6 = 2131362460;
    
    public static int U7 = 2131362609;
    
    public static int U8 = 2131362681;
    
    public static int U9 = 2131362794;
    
    public static int Ua = 2131362900;
    
    public static int Ub = 2131363059;
    
    public static int Uc = 2131363182;
    
    public static int Ud = 2131363244;
    
    public static int Ue = 2131363315;
    
    public static int Uf = 2131363409;
    
    public static int Ug = 2131363485;
    
    public static int Uh = 2131363567;
    
    public static int Ui = 2131363669;
    
    public static int Uj = 2131363760;
    
    /**
     * V = 2131361929 is 10 above U, the widest step between neighbouring bare uppercase fields
     * from A to Z. Vi = 2131363679 is also 10 above Ui = 2131363669.
     */
    public static int V = 2131361929;
    
    public static int V0 = 2131361994;
    
    public static int V1 = 2131362057;
    
    public static int V2 = 2131362126;
    
    public static int V3 = 2131362208;
    
    public static int V4 = 2131362299;
    
    public static int V5 = 2131362378;
    
    public static int V6 = 2131362461;
    
    public static int V7 = 2131362610;
    
    public static int V8 = 2131362682;
    
    public static int V9 = 2131362795;
    
    public static int Va = 2131362902;
    
    public static int Vb = 2131363064;
    
    public static int Vc = 2131363183;
    
    public static int Vd = 2131363245;
    
    public static int Ve = 2131363320;
    
    public static int Vf = 2131363410;
    
    public static int Vg = 2131363486;
    
    public static int Vh = 2131363570;
    
    public static int Vi = 2131363679;
    
    public static int Vj = 2131363761;
    
    /**
     * W1 = 2131362063 is 6 above V1 = 2131362057, while W0 = 2131361995 is only 1 above V0 =
     * 2131361994.
     */
    public static int W = 2131361931;
    
    public static int W0 = 2131361995;
    
    public static int W1 = 2131362063;
    
    public static int W2 = 2131362127;
    
    public static int W3 = 2131362209;
    
    public static int W4 = 2131362300;
    
    public static int W5 = 2131362379;
    
    public static int W6 = 2131362462;
    
    public static int W7 = 2131362611;
    
    public static int W8 = 2131362683;
    
    public static int W9 = 2131362796;
    
    public static int Wa = 2131362905;
    
    public static int Wb = 2131363065;
    
    public static int Wc = 2131363184;
    
    public static int Wd = 2131363246;
    
    public static int We = 2131363321;
    
    public static int Wf = 2131363411;
    
    public static int Wg = 2131363489;
    
    public static int Wh = 2131363575;
    
    public static int Wi = 2131363681;
    
    public static int Wj = 2131363764;
    
    /**
     * X5 = 2131362384 is 5 above W5 = 2131362379, and Xb = 2131363071 is 6 above Wb = 2131363065.
     * X = 2131361933 is 2 above W.
     */
    public static int X = 2131361933;
    
    public static int X0 = 2131361996;
    
    public static int X1 = 2131362064;
    
    public static int X2 = 2131362128;
    
    public static int X3 = 2131362210;
    
    public static int X4 = 2131362302;
    
    public static int X5 = 2131362384;
    
    public static int X6 = 2131362463;
    
    public static int X7 = 2131362612;
    
    public static int X8 = 2131362684;
    
    public static int X9 = 2131362798;
    
    public static int Xa = 2131362906;
    
    public static int Xb = 2131363071;
    
    public static int Xc = 2131363185;
    
    public static int Xd = 2131363247;
    
    public static int Xe = 2131363322;
    
    public static int Xf = 2131363412;
    
    public static int Xg = 2131363491;
    
    public static int Xh = 2131363577;
    
    public static int Xi = 2131363682;
    
    public static int Xj = 2131363765;
    
    /**
     * Y9 = 2131362815 is 17 above X9 = 2131362798, and Y5 = 2131362392 is 8 above X5 = 2131362384.
     * Y = 2131361934 is one above X.
     */
    public static int Y = 2131361934;
    
    public static int Y0 = 2131361997;
    
    public static int Y1 = 2131362065;
    
    public static int Y2 = 2131362129;
    
    public static int Y3 = 2131362211;
    
    public static int Y4 = 2131362303;
    
    public static int Y5 = 2131362392;
    
    public static int Y6 = 2131362464;
    
    public static int Y7 = 2131362613;
    
    public static int Y8 = 2131362685;
    
    public static int Y9 = 2131362815;
    
    public static int Ya = 2131362907;
    
    public static int Yb = 2131363072;
    
    public static int Yc = 2131363188;
    
    public static int Yd = 2131363248;
    
    public static int Ye = 2131363323;
    
    public static int Yf = 2131363414;
    
    public static int Yg = 2131363492;
    
    public static int Yh = 2131363578;
    
    public static int Yi = 2131363683;
    
    public static int Yj = 2131363766;
    
    /**
     * Z closes the uppercase groups. Z0 = 2131361998 is the largest suffix-0 value, and a1 =
     * 2131361999 continues one above it. Zb = 2131363083 is 11 above Yb = 2131363072.
     */
    public static int Z = 2131361935;
    
    public static int Z0 = 2131361998;
    
    public static int Z1 = 2131362066;
    
    public static int Z2 = 2131362130;
    
    public static int Z3 = 2131362212;
    
    public static int Z4 = 2131362308;
    
    public static int Z5 = 2131362393;
    
    public static int Z6 = 2131362465;
    
    public static int Z7 = 2131362615;
    
    public static int Z8 = 2131362686;
    
    public static int Z9 = 2131362817;
    
    public static int Za = 2131362911;
    
    public static int Zb = 2131363083;
    
    public static int Zc = 2131363189;
    
    public static int Zd = 2131363249;
    
    public static int Ze = 2131363326;
    
    public static int Zf = 2131363415;
    
    public static int Zg = 2131363493;
    
    public static int Zh = 2131363579;
    
    public static int Zi = 2131363684;
    
    /**
     * Zj = 2131363771 is the last uppercase field declared. The lowercase k run begins at ak =
     * 2131363775, four higher.
     */
    public static int Zj = 2131363771;
    
    /**
     * The lowercase a group continues here, apart from the bare a declared at the top of the
     * class. a0 = 2131361936 is one above Z = 2131361935, so the suffix-0 values start right after
     * the bare uppercase ones.
     */
    public static int a0 = 2131361936;
    
    public static int a1 = 2131361999;
    
    public static int a2 = 2131362067;
    
    public static int a3 = 2131362131;
    
    public static int a4 = 2131362213;
    
    public static int a5 = 2131362309;
    
    public static int a6 = 2131362395;
    
    public static int a7 = 2131362466;
    
    public static int a8 = 2131362617;
    
    public static int a9 = 2131362687;
    
    public static int aa = 2131362818;
    
    public static int ab = 2131362912;
    
    public static int ac = 2131363084;
    
    public static int ad = 2131363190;
    
    public static int ae = 2131363250;
    
    public static int af = 2131363327;
    
    public static int ag = 2131363416;
    
    public static int ah = 2131363498;
    
    public static int ai = 2131363580;
    
    public static int aj = 2131363686;
    
    public static int ak = 2131363775;
    
    /**
     * b = 2131361808 is one above a. The bare lowercase fields a to e rise by one each, and then f
     * = 2131361848 jumps 37. b and B = 2131361891 are separate fields.
     */
    public static int b = 2131361808;
    
    public static int b0 = 2131361939;
    
    public static int b1 = 2131362000;
    
    public static int b2 = 2131362068;
    
    public static int b3 = 2131362132;
    
    public static int b4 = 2131362214;
    
    public static int b5 = 2131362310;
    
    public static int b6 = 2131362396;
    
    public static int b7 = 2131362467;
    
    public static int b8 = 2131362618;
    
    public static int b9 = 2131362688;
    
    public static int ba = 2131362819;
    
    public static int bb = 2131362913;
    
    public static int bc = 2131363086;
    
    public static int bd = 2131363191;
    
    public static int be = 2131363252;
    
    public static int bf = 2131363328;
    
    public static int bg = 2131363417;
    
    public static int bh = 2131363499;
    
    public static int bi = 2131363581;
    
    public static int bj = 2131363690;
    
    public static int bk = 2131363777;
    
    /**
     * c5 = 2131362315 is 5 above b5 = 2131362310, and cc = 2131363091 is 5 above bc = 2131363086.
     * c = 2131361809 is one above b.
     */
    public static int c = 2131361809;
    
    public static int c0 = 2131361941;
    
    public static int c1 = 2131362004;
    
    public static int c2 = 2131362070;
    
    public static int c3 = 2131362133;
    
    public static int c4 = 2131362215;
    
    public static int c5 = 2131362315;
    
    public static int c6 = 2131362397;
    
    public static int c7 = 2131362468;
    
    public static int c8 = 2131362620;
    
    public static int c9 = 2131362689;
    
    public static int ca = 2131362820;
    
    public static int cb = 2131362914;
    
    public static int cc = 2131363091;
    
    public static int cd = 2131363193;
    
    public static int ce = 2131363253;
    
    public static int cf = 2131363329;
    
    public static int cg = 2131363418;
    
    public static int ch = 2131363500;
    
    public static int ci = 2131363582;
    
    public static int cj = 2131363691;
    
    public static int ck = 2131363778;
    
    /**
     * dk = 2131363779 is 1 above ck = 2131363778, and da = 2131362823 is 3 above ca = 2131362820.
     */
    public static int d = 2131361810;
    
    public static int d0 = 2131361942;
    
    public static int d1 = 2131362005;
    
    public static int d2 = 2131362071;
    
    public static int d3 = 2131362134;
    
    public static int d4 = 2131362216;
    
    public static int d5 = 2131362316;
    
    public static int d6 = 2131362398;
    
    public static int d7 = 2131362469;
    
    public static int d8 = 2131362621;
    
    public static int d9 = 2131362690;
    
    public static int da = 2131362823;
    
    public static int db = 2131362915;
    
    public static int dc = 2131363092;
    
    public static int dd = 2131363194;
    
    public static int de = 2131363254;
    
    public static int df = 2131363330;
    
    public static int dg = 2131363419;
    
    public static int dh = 2131363501;
    
    public static int di = 2131363587;
    
    public static int dj = 2131363692;
    
    public static int dk = 2131363779;
    
    /**
     * eb = 2131362942 is 27 above db = 2131362915, a wide step between neighbours with the same
     * suffix. e = 2131361811 is the last of the bare lowercase fields that rise by one from a.
     */
    public static int e = 2131361811;
    
    public static int e0 = 2131361943;
    
    public static int e1 = 2131362006;
    
    public static int e2 = 2131362072;
    
    public static int e3 = 2131362135;
    
    public static int e4 = 2131362217;
    
    public static int e5 = 2131362321;
    
    public static int e6 = 2131362399;
    
    public static int e7 = 2131362471;
    
    public static int e8 = 2131362622;
    
    public static int e9 = 2131362691;
    
    public static int ea = 2131362831;
    
    public static int eb = 2131362942;
    
    public static int ec = 2131363093;
    
    public static int ed = 2131363195;
    
    public static int ee = 2131363255;
    
    public static int ef = 2131363333;
    
    public static int eg = 2131363420;
    
    public static int eh = 2131363503;
    
    public static int ei = 2131363588;
    
    public static int ej = 2131363693;
    
    public static int ek = 2131363780;
    
    /**
     * f = 2131361848 is 37 above e = 2131361811. fk = 2131363783 is 3 above ek = 2131363780.
     */
    public static int f = 2131361848;
    
    public static int f0 = 2131361944;
    
    public static int f1 = 2131362007;
    
    public static int f2 = 2131362073;
    
    public static int f3 = 2131362136;
    
    public static int f4 = 2131362221;
    
    public static int f5 = 2131362325;
    
    public static int f6 = 2131362400;
    
    public static int f7 = 2131362473;
    
    public static int f8 = 2131362623;
    
    public static int f9 = 2131362692;
    
    public static int fa = 2131362832;
    
    public static int fb = 2131362944;
    
    public static int fc = 2131363094;
    
    public static int fd = 2131363196;
    
    public static int fe = 2131363256;
    
    public static int ff = 2131363334;
    
    public static int fg = 2131363421;
    
    public static int fh = 2131363504;
    
    public static int fi = 2131363591;
    
    public static int fj = 2131363694;
    
    public static int fk = 2131363783;
    
    /**
     * g = 2131361849 is one above f. ge = 2131363258 is 2 above fe = 2131363256.
     */
    public static int g = 2131361849;
    
    public static int g0 = 2131361945;
    
    public static int g1 = 2131362008;
    
    public static int g2 = 2131362074;
    
    public static int g3 = 2131362137;
    
    public static int g4 = 2131362222;
    
    public static int g5 = 2131362326;
    
    public static int g6 = 2131362401;
    
    public static int g7 = 2131362474;
    
    public static int g8 = 2131362624;
    
    public static int g9 = 2131362693;
    
    public static int ga = 2131362833;
    
    public static int gb = 2131362945;
    
    public static int gc = 2131363095;
    
    public static int gd = 2131363197;
    
    public static int ge = 2131363258;
    
    public static int gf = 2131363337;
    
    public static int gg = 2131363422;
    
    public static int gh = 2131363505;
    
    public static int gi = 2131363592;
    
    public static int gj = 2131363695;
    
    public static int gk = 2131363784;
    
    /**
     * h = 2131361854 is 5 above g. h9 = 2131362695 is 2 above g9 = 2131362693.
     */
    public static int h = 2131361854;
    
    public static int h0 = 2131361950;
    
    public static int h1 = 2131362009;
    
    public static int h2 = 2131362075;
    
    public static int h3 = 2131362138;
    
    public static int h4 = 2131362223;
    
    public static int h5 = 2131362327;
    
    public static int h6 = 2131362402;
    
    public static int h7 = 2131362475;
    
    public static int h8 = 2131362625;
    
    public static int h9 = 2131362695;
    
    public static int ha = 2131362835;
    
    public static int hb = 2131362946;
    
    public static int hc = 2131363096;
    
    public static int hd = 2131363198;
    
    public static int he = 2131363260;
    
    public static int hf = 2131363338;
    
    public static int hg = 2131363423;
    
    public static int hh = 2131363506;
    
    public static int hi = 2131363593;
    
    public static int hj = 2131363697;
    
    public static int hk = 2131363785;
    
    /**
     * i = 2131361861 is 7 above h. i8 = 2131362629 is 4 above h8 = 2131362625.
     */
    public static int i = 2131361861;
    
    public static int i0 = 2131361951;
    
    public static int i1 = 2131362010;
    
    public static int i2 = 2131362076;
    
    public static int i3 = 2131362139;
    
    public static int i4 = 2131362224;
    
    public static int i5 = 2131362328;
    
    public static int i6 = 2131362403;
    
    public static int i7 = 2131362476;
    
    public static int i8 = 2131362629;
    
    public static int i9 = 2131362696;
    
    public static int ia = 2131362839;
    
    public static int ib = 2131362948;
    
    public static int ic = 2131363098;
    
    public static int id = 2131363199;
    
    public static int ie = 2131363264;
    
    /**
     * This group's f-suffix field is spelled if_, so source references and lookups by name, such
     * as Class.getField, must use that exact spelling. if_ = 2131363339 is 1 above hf =
     * 2131363338.
     */
    public static int if_ = 2131363339;
    
    public static int ig = 2131363424;
    
    public static int ih = 2131363507;
    
    public static int ii = 2131363594;
    
    public static int ij = 2131363700;
    
    public static int ik = 2131363786;
    
    /**
     * j = 2131361862 is one above i. j4 = 2131362226 is 2 above i4 = 2131362224.
     */
    public static int j = 2131361862;
    
    public static int j0 = 2131361952;
    
    public static int j1 = 2131362011;
    
    public static int j2 = 2131362077;
    
    public static int j3 = 2131362140;
    
    public static int j4 = 2131362226;
    
    public static int j5 = 2131362330;
    
    public static int j6 = 2131362404;
    
    public static int j7 = 2131362477;
    
    public static int j8 = 2131362630;
    
    public static int j9 = 2131362697;
    
    public static int ja = 2131362840;
    
    public static int jb = 2131362949;
    
    public static int jc = 2131363099;
    
    public static int jd = 2131363200;
    
    public static int je = 2131363265;
    
    public static int jf = 2131363340;
    
    public static int jg = 2131363425;
    
    public static int jh = 2131363508;
    
    public static int ji = 2131363595;
    
    public static int jj = 2131363701;
    
    public static int jk = 2131363788;
    
    /**
     * k4 = 2131362241 is 15 above j4 = 2131362226, and kb = 2131362975 is 26 above jb =
     * 2131362949. k = 2131361865 is 3 above j.
     */
    public static int k = 2131361865;
    
    public static int k0 = 2131361954;
    
    public static int k1 = 2131362013;
    
    public static int k2 = 2131362078;
    
    public static int k3 = 2131362145;
    
    public static int k4 = 2131362241;
    
    public static int k5 = 2131362331;
    
    public static int k6 = 2131362405;
    
    public static int k7 = 2131362478;
    
    public static int k8 = 2131362631;
    
    public static int k9 = 2131362698;
    
    public static int ka = 2131362843;
    
    public static int kb = 2131362975;
    
    public static int kc = 2131363123;
    
    public static int kd = 2131363201;
    
    public static int ke = 2131363269;
    
    public static int kf = 2131363341;
    
    public static int kg = 2131363426;
    
    public static int kh = 2131363509;
    
    public static int ki = 2131363596;
    
    public static int kj = 2131363702;
    
    public static int kk = 2131363789;
    
    /**
     * l5 = 2131362337 is 6 above k5 = 2131362331, and l = 2131361868 is 3 above k = 2131361865.
     */
    public static int l = 2131361868;
    
    public static int l0 = 2131361955;
    
    public static int l1 = 2131362014;
    
    public static int l2 = 2131362079;
    
    public static int l3 = 2131362148;
    
    public static int l4 = 2131362242;
    
    public static int l5 = 2131362337;
    
    public static int l6 = 2131362406;
    
    public static int l7 = 2131362480;
    
    public static int l8 = 2131362632;
    
    public static int l9 = 2131362703;
    
    public static int la = 2131362845;
    
    public static int lb = 2131362976;
    
    public static int lc = 2131363124;
    
    public static int ld = 2131363202;
    
    public static int le = 2131363270;
    
    public static int lf = 2131363342;
    
    public static int lg = 2131363427;
    
    public static int lh = 2131363510;
    
    public static int li = 2131363597;
    
    public static int lj = 2131363703;
    
    public static int lk = 2131363791;
    
    /**
     * m = 2131361874 is 6 above l. The bare fields m to t then rise by exactly one each, ending at
     * t = 2131361881.
     */
    public static int m = 2131361874;
    
    public static int m0 = 2131361957;
    
    public static int m1 = 2131362015;
    
    public static int m2 = 2131362080;
    
    public static int m3 = 2131362150;
    
    public static int m4 = 2131362243;
    
    public static int m5 = 2131362338;
    
    public static int m6 = 2131362407;
    
    public static int m7 = 2131362481;
    
    public static int m8 = 2131362633;
    
    public static int m9 = 2131362705;
    
    public static int ma = 2131362846;
    
    public static int mb = 2131362977;
    
    public static int mc = 2131363125;
    
    public static int md = 2131363204;
    
    public static int me = 2131363271;
    
    public static int mf = 2131363343;
    
    public static int mg = 2131363428;
    
    public static int mh = 2131363511;
    
    public static int mi = 2131363600;
    
    public static int mj = 2131363704;
    
    public static int mk = 2131363793;
    
    /**
     * n5 = 2131362341 is 3 above m5 = 2131362338, and ni = 2131363606 is 6 above mi = 2131363600.
     */
    public static int n = 2131361875;
    
    public static int n0 = 2131361958;
    
    public static int n1 = 2131362016;
    
    public static int n2 = 2131362081;
    
    public static int n3 = 2131362153;
    
    public static int n4 = 2131362244;
    
    public static int n5 = 2131362341;
    
    public static int n6 = 2131362408;
    
    public static int n7 = 2131362482;
    
    public static int n8 = 2131362634;
    
    public static int n9 = 2131362706;
    
    public static int na = 2131362848;
    
    public static int nb = 2131362979;
    
    public static int nc = 2131363126;
    
    public static int nd = 2131363205;
    
    public static int ne = 2131363272;
    
    public static int nf = 2131363344;
    
    public static int ng = 2131363429;
    
    public static int nh = 2131363512;
    
    public static int ni = 2131363606;
    
    public static int nj = 2131363705;
    
    public static int nk = 2131363794;
    
    /**
     * o = 2131361876 is one above n. oc = 2131363133 is 7 above nc = 2131363126.
     */
    public static int o = 2131361876;
    
    public static int o0 = 2131361959;
    
    public static int o1 = 2131362017;
    
    public static int o2 = 2131362083;
    
    public static int o3 = 2131362156;
    
    public static int o4 = 2131362246;
    
    public static int o5 = 2131362342;
    
    public static int o6 = 2131362409;
    
    public static int o7 = 2131362484;
    
    public static int o8 = 2131362636;
    
    public static int o9 = 2131362707;
    
    public static int oa = 2131362849;
    
    public static int ob = 2131362980;
    
    public static int oc = 2131363133;
    
    public static int od = 2131363208;
    
    public static int oe = 2131363273;
    
    public static int of = 2131363348;
    
    public static int og = 2131363430;
    
    public static int oh = 2131363513;
    
    public static int oi = 2131363607;
    
    public static int oj = 2131363706;
    
    public static int ok = 2131363796;
    
    /**
     * p7 = 2131362487 is 3 above o7 = 2131362484, and pa = 2131362853 is 4 above oa = 2131362849.
     */
    public static int p = 2131361877;
    
    public static int p0 = 2131361960;
    
    public static int p1 = 2131362018;
    
    public static int p2 = 2131362084;
    
    public static int p3 = 2131362158;
    
    public static int p4 = 2131362247;
    
    public static int p5 = 2131362343;
    
    public static int p6 = 2131362410;
    
    public static int p7 = 2131362487;
    
    public static int p8 = 2131362637;
    
    public static int p9 = 2131362708;
    
    public static int pa = 2131362853;
    
    public static int pb = 2131362981;
    
    public static int pc = 2131363134;
    
    public static int pd = 2131363209;
    
    public static int pe = 2131363275;
    
    public static int pf = 2131363351;
    
    public static int pg = 2131363431;
    
    public static int ph = 2131363514;
    
    public static int pi = 2131363608;
    
    public static int pj = 2131363708;
    
    public static int pk = 2131363799;
    
    /**
     * q8 = 2131362642 is 5 above p8 = 2131362637, and qh = 2131363520 is 6 above ph = 2131363514.
     */
    public static int q = 2131361878;
    
    public static int q0 = 2131361961;
    
    public static int q1 = 2131362019;
    
    public static int q2 = 2131362085;
    
    public static int q3 = 2131362159;
    
    public static int q4 = 2131362248;
    
    public static int q5 = 2131362344;
    
    public static int q6 = 2131362411;
    
    public static int q7 = 2131362488;
    
    public static int q8 = 2131362642;
    
    public static int q9 = 2131362709;
    
    public static int qa = 2131362854;
    
    public static int qb = 2131362982;
    
    public static int qc = 2131363135;
    
    public static int qd = 2131363210;
    
    public static int qe = 2131363280;
    
    public static int qf = 2131363352;
    
    public static int qg = 2131363432;
    
    public static int qh = 2131363520;
    
    public static int qi = 2131363609;
    
    public static int qj = 2131363710;
    
    public static int qk = 2131363800;
    
    /**
     * r = 2131361879 is one above q. rc = 2131363139 is 4 above qc = 2131363135.
     */
    public static int r = 2131361879;
    
    public static int r0 = 2131361962;
    
    public static int r1 = 2131362020;
    
    public static int r2 = 2131362086;
    
    public static int r3 = 2131362160;
    
    public static int r4 = 2131362250;
    
    public static int r5 = 2131362346;
    
    public static int r6 = 2131362412;
    
    public static int r7 = 2131362490;
    
    public static int r8 = 2131362643;
    
    public static int r9 = 2131362710;
    
    public static int ra = 2131362856;
    
    public static int rb = 2131362983;
    
    public static int rc = 2131363139;
    
    public static int rd = 2131363212;
    
    public static int re = 2131363281;
    
    public static int rf = 2131363355;
    
    public static int rg = 2131363433;
    
    public static int rh = 2131363521;
    
    public static int ri = 2131363610;
    
    public static int rj = 2131363712;
    
    public static int rk = 2131363801;
    
    /**
     * s9 = 2131362715 is 5 above r9 = 2131362710, and sc = 2131363143 is 4 above rc = 2131363139.
     */
    public static int s = 2131361880;
    
    public static int s0 = 2131361963;
    
    public static int s1 = 2131362021;
    
    public static int s2 = 2131362087;
    
    public static int s3 = 2131362161;
    
    public static int s4 = 2131362253;
    
    public static int s5 = 2131362347;
    
    public static int s6 = 2131362413;
    
    public static int s7 = 2131362491;
    
    public static int s8 = 2131362644;
    
    public static int s9 = 2131362715;
    
    public static int sa = 2131362858;
    
    public static int sb = 2131362984;
    
    public static int sc = 2131363143;
    
    public static int sd = 2131363216;
    
    public static int se = 2131363282;
    
    public static int sf = 2131363356;
    
    public static int sg = 2131363434;
    
    public static int sh = 2131363522;
    
    public static int si = 2131363611;
    
    public static int sj = 2131363713;
    
    public static int sk = 2131363802;
    
    /**
     * t = 2131361881 ends the run of bare fields rising by one from m. t6 = 2131362422 is 9 above
     * s6 = 2131362413.
     */
    public static int t = 2131361881;
    
    public static int t0 = 2131361964;
    
    public static int t1 = 2131362022;
    
    public static int t2 = 2131362088;
    
    public static int t3 = 2131362162;
    
    public static int t4 = 2131362254;
    
    public static int t5 = 2131362348;
    
    public static int t6 = 2131362422;
    
    public static int t7 = 2131362492;
    
    public static int t8 = 2131362645;
    
    public static int t9 = 2131362716;
    
    public static int ta = 2131362859;
    
    public static int tb = 2131362985;
    
    public static int tc = 2131363144;
    
    public static int td = 2131363217;
    
    public static int te = 2131363283;
    
    public static int tf = 2131363357;
    
    public static int tg = 2131363435;
    
    public static int th = 2131363523;
    
    public static int ti = 2131363612;
    
    public static int tj = 2131363714;
    
    public static int tk = 2131363803;
    
    /**
     * u = 2131361884 is 3 above t. u4 = 2131362257 is 3 above t4 = 2131362254.
     */
    public static int u = 2131361884;
    
    public static int u0 = 2131361965;
    
    public static int u1 = 2131362023;
    
    public static int u2 = 2131362089;
    
    public static int u3 = 2131362163;
    
    public static int u4 = 2131362257;
    
    public static int u5 = 2131362349;
    
    public static int u6 = 2131362423;
    
    public static int u7 = 2131362493;
    
    public static int u8 = 2131362647;
    
    public static int u9 = 2131362717;
    
    public static int ua = 2131362860;
    
    public static int ub = 2131362986;
    
    public static int uc = 2131363145;
    
    public static int ud = 2131363218;
    
    public static int ue = 2131363285;
    
    public static int uf = 2131363358;
    
    public static int ug = 2131363436;
    
    public static int uh = 2131363524;
    
    public static int ui = 2131363613;
    
    public static int uj = 2131363715;
    
    public static int uk = 2131363804;
    
    /**
     * v = 2131361885 is one above u. vf = 2131363364 is 6 above uf = 2131363358.
     */
    public static int v = 2131361885;
    
    public static int v0 = 2131361966;
    
    public static int v1 = 2131362025;
    
    public static int v2 = 2131362090;
    
    public static int v3 = 2131362164;
    
    public static int v4 = 2131362258;
    
    public static int v5 = 2131362350;
    
    public static int v6 = 2131362424;
    
    public static int v7 = 2131362494;
    
    public static int v8 = 2131362648;
    
    public static int v9 = 2131362718;
    
    public static int va = 2131362864;
    
    public static int vb = 2131362987;
    
    public static int vc = 2131363146;
    
    public static int vd = 2131363219;
    
    public static int ve = 2131363286;
    
    public static int vf = 2131363364;
    
    public static int vg = 2131363437;
    
    public static int vh = 2131363525;
    
    public static int vi = 2131363614;
    
    public static int vj = 2131363716;
    
    public static int vk = 2131363806;
    
    /**
     * w6 = 2131362428 is 4 above v6 = 2131362424, and w9 = 2131362723 is 5 above v9 = 2131362718.
     */
    public static int w = 2131361886;
    
    public static int w0 = 2131361967;
    
    public static int w1 = 2131362026;
    
    public static int w2 = 2131362092;
    
    public static int w3 = 2131362165;
    
    public static int w4 = 2131362259;
    
    public static int w5 = 2131362351;
    
    public static int w6 = 2131362428;
    
    public static int w7 = 2131362495;
    
    public static int w8 = 2131362651;
    
    public static int w9 = 2131362723;
    
    public static int wa = 2131362868;
    
    public static int wb = 2131362989;
    
    public static int wc = 2131363147;
    
    public static int wd = 2131363220;
    
    public static int we = 2131363287;
    
    public static int wf = 2131363365;
    
    public static int wg = 2131363438;
    
    public static int wh = 2131363526;
    
    public static int wi = 2131363615;
    
    public static int wj = 2131363717;
    
    public static int wk = 2131363808;
    
    /**
     * xk = 2131363819 is 11 above wk = 2131363808. x = 2131361887 is one above w.
     */
    public static int x = 2131361887;
    
    public static int x0 = 2131361968;
    
    public static int x1 = 2131362027;
    
    public static int x2 = 2131362094;
    
    public static int x3 = 2131362167;
    
    public static int x4 = 2131362262;
    
    public static int x5 = 2131362352;
    
    public static int x6 = 2131362429;
    
    public static int x7 = 2131362498;
    
    public static int x8 = 2131362655;
    
    public static int x9 = 2131362724;
    
    public static int xa = 2131362870;
    
    public static int xb = 2131362990;
    
    public static int xc = 2131363148;
    
    public static int xd = 2131363221;
    
    public static int xe = 2131363288;
    
    public static int xf = 2131363367;
    
    public static int xg = 2131363439;
    
    public static int xh = 2131363528;
    
    public static int xi = 2131363617;
    
    public static int xj = 2131363718;
    
    public static int xk = 2131363819;
    
    /**
     * y = 2131361888 is one above x. y8 = 2131362656 is 1 above x8 = 2131362655.
     */
    public static int y = 2131361888;
    
    public static int y0 = 2131361969;
    
    public static int y1 = 2131362028;
    
    public static int y2 = 2131362095;
    
    public static int y3 = 2131362168;
    
    public static int y4 = 2131362263;
    
    public static int y5 = 2131362353;
    
    public static int y6 = 2131362430;
    
    public static int y7 = 2131362499;
    
    public static int y8 = 2131362656;
    
    public static int y9 = 2131362725;
    
    public static int ya = 2131362871;
    
    public static int yb = 2131362991;
    
    public static int yc = 2131363149;
    
    public static int yd = 2131363222;
    
    public static int ye = 2131363289;
    
    public static int yf = 2131363369;
    
    public static int yg = 2131363440;
    
    public static int yh = 2131363529;
    
    public static int yi = 2131363618;
    
    public static int yj = 2131363719;
    
    public static int yk = 2131363820;
    
    /**
     * z = 2131361889 is the largest bare lowercase value, one below A = 2131361890. The bare
     * lowercase and uppercase fields together fill 2131361807 to 2131361935 with gaps.
     */
    public static int z = 2131361889;
    
    public static int z0 = 2131361970;
    
    public static int z1 = 2131362029;
    
    public static int z2 = 2131362096;
    
    public static int z3 = 2131362169;
    
    public static int z4 = 2131362268;
    
    public static int z5 = 2131362354;
    
    public static int z6 = 2131362431;
    
    public static int z7 = 2131362502;
    
    public static int z8 = 2131362657;
    
    public static int z9 = 2131362728;
    
    public static int za = 2131362873;
    
    public static int zb = 2131362992;
    
    public static int zc = 2131363150;
    
    public static int zd = 2131363223;
    
    public static int ze = 2131363291;
    
    public static int zf = 2131363374;
    
    public static int zg = 2131363448;
    
    public static int zh = 2131363530;
    
    public static int zi = 2131363619;
    
    public static int zj = 2131363720;
    
    /**
     * zk is the last field declared, and its value 2131363821 is one below Ak = 2131363822. Adding
     * a field here changes nothing about the others, since each is set only from its own literal.
     */
    public static int zk = 2131363821;
}
