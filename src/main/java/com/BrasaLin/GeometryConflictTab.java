/*
 * Geometry variant of the conflict tab pane. Its title, help text and description come from a
 * small string table that is unmasked once at class load, and the tab reports itself as
 * collapsible.
 */
package com.BrasaLin;

public class GeometryConflictTab extends ConflictTabPane implements CorrectionInfo
{
	private static final String[] strings;
	static {
		String[] S = new String[3];
		S[0] = decode("");
		S[1] = decode("");
		S[2] = decode("");
		strings = S;
	}
	
	//strings are stored XOR-masked with a five-value key
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 127;
					break;
				case 1:
					key = 122;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 93;
					break;
				default:
					key = 86;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	@Override
    public String getTitle()
    {
		return strings[0];
    }
	
	@Override
    public String getHelpText()
    {
		return strings[1];
    }
	
	@Override
    public String getDescription()
    {
		return strings[2];
    }
	
	@Override
    public boolean isCollapsible()
    {
		return true;
    }
	
	public GeometryConflictTab()
	{
		// The help-text string is also passed as the second superclass argument, together with the
		// application's database access and the Geometry parser type.
		super(AppContext.getInstance().getDatabaseAccess(), strings[1], ParserType.Geometry);
	}
}
