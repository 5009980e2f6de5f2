/*
 * Builds a polygon overlay from a PolygonInfo, first rejecting settings that are disabled or have
 * a nonzero count by throwing an exception. It then sets the inside and outside flags from the
 * area state, and may create a curve function when the text matches the outside label. Any
 * exception inside the constructor is recorded with ExceptionMonitor and then rethrown, so a
 * caller never receives a half-checked overlay. The message texts come from a static table built
 * once at class load.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.Pecos;
import com.SoldeBex.Shared.PolygonUsage;

public class PolygonOverlay {

    /**
     * Initializes a new instance of the PolygonOverlay class.
     *
     * @param settings the polygon settings
     */
    public PolygonOverlay(PolygonInfo settings) throws Exception {
        this.state = new Curve();
        try {
            AppContext context = AppContext.getInstance();
            this.settings = settings;

            if (!this.settings.enabled) {
                throw new Exception(PolygonOverlay.strings[1]);
            }

            if (this.settings.count != 0) {
                throw new Exception(PolygonOverlay.strings[0]);
            }

            // Both flags stay false when the application settings are disabled, and at most one
            // can be true because areaState is a single value.
            this.inside = context.getSettings().isEnabled() && settings.areaState == PolygonUsage.Inside;
            this.outside = context.getSettings().isEnabled() && settings.areaState == PolygonUsage.Outside;

            // The comparison ignores case, and a null text throws a NullPointerException that is
            // recorded and rethrown like the checks above.
            if (this.settings.text.equalsIgnoreCase(this.settings.labelOutside)) {
                CurveFunctionFactory.create(
                        Pecos.getColNameVel(0), this.settings.areaValue, settings.areaState);
            }
        } catch (Exception e) {
            ExceptionMonitor.add(e);
            throw e;
        }
    }

    /**
     * Polygon information.
     */
    protected PolygonInfo settings;

    protected Curve state;

    /**
     * Inside flag.
     */
    protected boolean inside;

    /**
     * Outside flag.
     */
    protected boolean outside;

    private static final String[] strings;

    // Encoded message texts, decoded once with a rotating XOR key.
    static {
        String[] encoded = { "", "" };
        int[] key = { 34, 109, 12, 43, 119 };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                chars[k] = (char) (chars[k] ^ key[k % 5]);
            }
            strings[n] = new String(chars).intern();
        }
    }
}
