/*
 * Supplies a collapsible geometry pane whose title, help text and description come from a table of
 * strings decoded when the class loads. The constructor hands the shared database access and the
 * geometry parser type to the base pane.
 */
package com.BrasaLin;

public class GeometryTask extends ConflictTabPane implements CorrectionInfo
{
   @Override
    public String getTitle()
   {
       return strings[2];
   }

    @Override
    public String getHelpText()
   {
       return strings[0];
   }

    @Override
    public boolean isCollapsible()
    {
        return true;
    }

    @Override
    public String getDescription()
    {
        return strings[1];
    }


    public GeometryTask()
   {
       // The static block below has already run when this constructor executes, so strings[0] is
       // filled; the same entry also serves as the help text.
       super(AppContext.getInstance().getDatabaseAccess(), strings[0], ParserType.Geometry);
   }

    private static final String[] strings;
    // Strings are stored XOR-masked and decoded once at class load.
    static { String[] encoded = { "", "", "" }; String[] ss = new String[encoded.length];
        for (int ix = 0; ix < encoded.length; ix++)
        { char[] cx = encoded[ix].toCharArray();
            // Each character is XORed with one of five keys chosen by its position modulo 5, and
            // each result is interned.
            for (int ax = 0; ax < cx.length; ax++) { char x = cx[ax]; switch(ax%5) { case 0: x^=64; break;
                case 1: x^=110; break; case 2: x^=34; break;
                case 3: x^=89; break; default: x^=66; break; }
                cx[ax] = x; }
            ss[ix] = new String(cx).intern(); }
        strings = ss;
    }
}
