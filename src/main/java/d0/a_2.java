/*
 * An immutable CAM16 color that stores hue, chroma and lightness J together with the CAM16-UCS
 * coordinates J*, a* and b*. a builds one from an ARGB int by running the forward model under the
 * shared viewing conditions l_2.k. b builds one directly from J, chroma and hue, computing only
 * the UCS coordinates. c runs the model backwards under any given viewing conditions to produce
 * XYZ and passes it to e0.a_2.a for the int result. The matrices come from b0.k_2, and the
 * conversions also read fields of the viewing conditions.
 */
package d0;

import android.graphics.Color;

/**
 * CAM16 color: hue, chroma and lightness together with its CAM16-UCS coordinates (J*, a*, b*).
 */
public final class a_2 {

    // Hue in degrees
    public final float a;
    // Chroma
    public final float b;
    // Lightness (J)
    public final float c;
    // CAM16-UCS lightness (J*)
    public final float d;
    // CAM16-UCS a*
    public final float e;
    // CAM16-UCS b*
    public final float f;

    /**
     * Returns a CAM16 color from a color in the sRGB color space and the default viewing conditions.
     */
    public static a_2 a(int argb) {
        // Only the shared l_2.k conditions are used here. The alpha byte of argb is never read,
        // because only red, green and blue are extracted.
        l_2 viewingConditions = l_2.k;

        // Transform ARGB int to XYZ
        float red = b0.k_2.m(Color.red(argb));
        float green = b0.k_2.m(Color.green(argb));
        float blue = b0.k_2.m(Color.blue(argb));
        float[][] rgbToXyz = b0.k_2.d;
        float x = rgbToXyz[0][0] * red + rgbToXyz[0][1] * green + rgbToXyz[0][2] * blue;
        float y = rgbToXyz[1][0] * red + rgbToXyz[1][1] * green + rgbToXyz[1][2] * blue;
        float z = rgbToXyz[2][0] * red + rgbToXyz[2][1] * green + rgbToXyz[2][2] * blue;

        // Transform XYZ to 'cone'/'rgb' responses
        float[][] xyzToCone = b0.k_2.a;
        float rT = xyzToCone[0][0] * x + xyzToCone[0][1] * y + xyzToCone[0][2] * z;
        float gT = xyzToCone[1][0] * x + xyzToCone[1][1] * y + xyzToCone[1][2] * z;
        float bT = xyzToCone[2][0] * x + xyzToCone[2][1] * y + xyzToCone[2][2] * z;

        // Discount illuminant
        float[] rgbD = viewingConditions.g;
        float rD = rgbD[0] * rT;
        float gD = rgbD[1] * gT;
        float bD = rgbD[2] * bT;

        // chromatic adaptation
        float rAF = (float) Math.pow(Math.abs(rD) * viewingConditions.h / 100.0, 0.42);
        float gAF = (float) Math.pow(Math.abs(gD) * viewingConditions.h / 100.0, 0.42);
        float bAF = (float) Math.pow(Math.abs(bD) * viewingConditions.h / 100.0, 0.42);
        float rA = Math.signum(rD) * 400.0F * rAF / (rAF + 27.13F);
        float gA = Math.signum(gD) * 400.0F * gAF / (gAF + 27.13F);
        float bA = Math.signum(bD) * 400.0F * bAF / (bAF + 27.13F);
        // redness-greenness
        float a = (float) (gA * -12.0 + rA * 11.0 + bA) / 11.0F;
        // yellowness-blueness
        float b = (float) (rA + gA - bA * 2.0) / 9.0F;
        // auxiliary components
        float u = (21.0F * bA + (rA * 20.0F + gA * 20.0F)) / 20.0F;
        float p2 = (rA * 40.0F + gA * 20.0F + bA) / 20.0F;
        // hue
        float hue = (float) Math.atan2(b, a) * 180.0F / 3.1415927F;
        // atan2 gives degrees between -180 and 180, so a result of -90 is shifted to 270 to keep
        // the hue in [0, 360).
        if (hue < 0.0F) {
            hue += 360.0F;
        } else if (hue >= 360.0F) {
            hue -= 360.0F;
        }
        float hueRadians = 3.1415927F * hue / 180.0F;

        // CAM16 lightness
        float j = (float) Math.pow(p2 * viewingConditions.b / viewingConditions.a, viewingConditions.d * viewingConditions.j) * 100.0F;
        Math.sqrt(j / 100.0F);

        // CAM16 chroma
        float t = (float) (Math.cos((hue < 20.14 ? 360.0F + hue : hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25F * 3846.1538F * viewingConditions.e * viewingConditions.c * (float) Math.sqrt(b * b + a * a) / (u + 0.305F);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.f), 0.73) * (float) Math.pow(t, 0.9);
        float chroma = alpha * (float) Math.sqrt(j / 100.0);
        // CAM16 colorfulness
        float m = viewingConditions.i * chroma;
        Math.sqrt(alpha * viewingConditions.d / (viewingConditions.a + 4.0F));
        // CAM16-UCS components
        float mstar = (float) Math.log(m * 0.0228F + 1.0F) * 43.85965F;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        // J* is derived from J: J = 50 gives 85 / 1.35 ≈ 62.96, and J = 100 gives 170 / 1.7 = 100.
        return new a_2(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
    }

    /**
     * @param j CAM16 lightness
     * @param c CAM16 chroma
     * @param h CAM16 hue
     */
    public static a_2 b(float j, float c, float h) {
        // Unlike a, this skips the RGB path entirely. h is stored as given and is not wrapped into
        // [0, 360); only colorfulness and the UCS values are computed from the inputs.
        l_2 viewingConditions = l_2.k;
        float cParameter = viewingConditions.d;
        double jRatio = j / 100.0;
        Math.sqrt(jRatio);
        float m = viewingConditions.i * c;
        Math.sqrt(c / (float) Math.sqrt(jRatio) * viewingConditions.d / (viewingConditions.a + 4.0F));
        float mstar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965F;
        double hRad = 3.1415927F * h / 180.0F;
        float astar = mstar * (float) Math.cos(hRad);
        float bstar = mstar * (float) Math.sin(hRad);
        return new a_2(h, c, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
    }

    /**
     * Converts this color back to an ARGB int under the given viewing conditions.
     */
    public final int c(l_2 viewingConditions) {
        float chroma = this.b;
        double lightness;
        float alpha;
        // A zero chroma or zero J sets alpha to 0, which makes t, gamma and both opponent values
        // 0. The color therefore comes back neutral, and the division by sqrt(J / 100) at J = 0 is
        // avoided.
        if (chroma != 0.0 && (lightness = this.c) != 0.0) {
            alpha = chroma / (float) Math.sqrt(lightness / 100.0);
        } else {
            alpha = 0.0F;
        }

        // The exponent 1.1111 is 1 / 0.9, which undoes the 0.9 power that a applies to t.
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.f), 0.73), 1.1111111111111112);

        double hRadians = this.a * 3.1415927F / 180.0F;

        float eHue = (float) (Math.cos(2.0 + hRadians) + 3.8) * 0.25F;
        // J is turned back into the achromatic response by raising J / 100 to the reciprocal of
        // the exponent that a applies, then scaling by the same field that a divides by.
        float ac = viewingConditions.a * (float) Math.pow(this.c / 100.0, 1.0 / viewingConditions.d / viewingConditions.j);
        float p1 = eHue * 3846.1538F * viewingConditions.e * viewingConditions.c;
        float p2 = ac / viewingConditions.b;

        float hSin = (float) Math.sin(hRadians);
        float hCos = (float) Math.cos(hRadians);

        float gamma = (0.305F + p2) * 23.0F * t / (t * 108.0F * hSin + (11.0F * t * hCos + p1 * 23.0F));
        float a = hCos * gamma;
        float b = gamma * hSin;
        float rA = (288.0F * b + (451.0F * a + p2 * 460.0F)) / 1403.0F;
        float gA = (p2 * 460.0F - 891.0F * a - 261.0F * b) / 1403.0F;
        float bA = (p2 * 460.0F - a * 220.0F - b * 6300.0F) / 1403.0F;

        // Each adapted value is inverted from the 400·x/(x + 27.13) curve used in a. The max with
        // 0 keeps a negative ratio, which arises when a magnitude exceeds 400, away from pow. The
        // exponent 2.381 is 1 / 0.42, which undoes the 0.42 power.
        float rCBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
        float rC = 100.0F / viewingConditions.h * Math.signum(rA) * (float) Math.pow(rCBase, 2.380952380952381);
        float gCBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
        float gC = 100.0F / viewingConditions.h * Math.signum(gA) * (float) Math.pow(gCBase, 2.380952380952381);
        float bCBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
        float bC = 100.0F / viewingConditions.h * Math.signum(bA) * (float) Math.pow(bCBase, 2.380952380952381);
        float[] rgbD = viewingConditions.g;
        // Dividing by the same per-channel factors that a multiplies by restores the cone
        // responses before the cone-to-XYZ matrix is applied.
        float rF = rC / rgbD[0];
        float gF = gC / rgbD[1];
        float bF = bC / rgbD[2];

        float[][] coneToXyz = b0.k_2.b;
        float x = coneToXyz[0][0] * rF + coneToXyz[0][1] * gF + coneToXyz[0][2] * bF;
        float y = coneToXyz[1][0] * rF + coneToXyz[1][1] * gF + coneToXyz[1][2] * bF;
        float z = coneToXyz[2][0] * rF + coneToXyz[2][1] * gF + coneToXyz[2][2] * bF;

        return e0.a_2.a(x, y, z);
    }

    /**
     * The arguments are stored in order as hue, chroma, J, J*, a* and b*, with no range checks.
     */
    public a_2(float hue, float chroma, float j, float jstar, float astar, float bstar) {
        a = hue;
        this.b = chroma;
        this.c = j;
        this.d = jstar;
        this.e = astar;
        this.f = bstar;
    }
}
