/*
 * Holds the parameters of a color-appearance viewing environment. A static initializer builds one
 * shared DEFAULT instance from a white point, a 3x3 matrix and a luminance read from b0.k_2. The
 * constructor only stores its ten arguments, keeping the given rgbD array reference.
 */
package app.invest.ui;

public final class ViewingConditions {

    public static final ViewingConditions DEFAULT;

    public final float n;
    public final float aw;
    public final float nbb;
    public final float ncb;
    public final float surround;
    public final float nc;

    public final float[] rgbD;
    public final float fl;
    public final float flRoot;
    public final float z;

    // Default conditions, derived from the reference white point and the background luminance.
    static {
        float[] whitePoint = b0.k_2.c;
        float adaptingLuminance = (float) (b0.k_2.E() * 63.66197723675813 / 100.0);
        float[][] matrix = b0.k_2.a;
        // Multiplying the white point by the matrix row by row gives the channel whites rW, gW and
        // bW used below.
        float rW = whitePoint[0] * matrix[0][0] + whitePoint[1] * matrix[0][1] + whitePoint[2] * matrix[0][2];
        float gW = whitePoint[0] * matrix[1][0] + whitePoint[1] * matrix[1][1] + whitePoint[2] * matrix[1][2];
        float bW = whitePoint[0] * matrix[2][0] + whitePoint[1] * matrix[2][1] + whitePoint[2] * matrix[2][2];
        float surround = 1.0F >= 0.9 ? 0.69F : 0.655F;
        float degree = (1.0F - (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
        // Clamping the degree of adaptation to 0..1 keeps each rgbD factor, 100/W*degree + 1 -
        // degree, between 1 (degree 0) and 100/W (degree 1).
        if (degree > 1.0) {
            degree = 1.0F;
        } else if (degree < 0.0) {
            degree = 0.0F;
        }
        float[] rgbD = {
                100.0F / rW * degree + 1.0F - degree,
                100.0F / gW * degree + 1.0F - degree,
                100.0F / bW * degree + 1.0F - degree};
        // fl is derived from k = 1/(5L+1). For example, L = 0 gives k = 1, k4F = 0, and therefore
        // fl = 0.
        float k = 1.0F / (5.0F * adaptingLuminance + 1.0F);
        float k4 = k * k * k * k;
        float k4F = 1.0F - k4;
        float fl = 0.1F * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0) + k4 * adaptingLuminance;
        float n = b0.k_2.E() / whitePoint[1];
        float z = (float) Math.sqrt(n) + 1.48F;
        float nbb = 0.725F / (float) Math.pow(n, 0.2);
        float[] rgbA = new float[3];
        rgbA[0] = (float) Math.pow(rgbD[0] * fl * rW / 100.0, 0.42);
        rgbA[1] = (float) Math.pow(rgbD[1] * fl * gW / 100.0, 0.42);
        rgbA[2] = (float) Math.pow(rgbD[2] * fl * bW / 100.0, 0.42);
        // aw weights the compressed red, green and blue responses 2 : 1 : 0.05 and then scales the
        // sum by nbb.
        float aw = (400.0F * rgbA[2] / (rgbA[2] + 27.13F) * 0.05F
                + (rgbA[0] * 400.0F / (rgbA[0] + 27.13F) * 2.0F + rgbA[1] * 400.0F / (rgbA[1] + 27.13F))) * nbb;
        // DEFAULT passes nbb for both nbb and ncb, sets nc to 1, and sets flRoot to the fourth
        // root of fl.
        DEFAULT = new ViewingConditions(n, aw, nbb, nbb, surround, 1.0F, rgbD, fl, (float) Math.pow(fl, 0.25), z);
    }

    public ViewingConditions(
            float n,
            float aw,
            float nbb,
            float ncb,
            float surround,
            float nc,

            float[] rgbD,
            float fl,
            float flRoot,
            float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.surround = surround;
        this.nc = nc;

        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }
}
