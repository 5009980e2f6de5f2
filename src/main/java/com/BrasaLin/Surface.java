package com.BrasaLin;

/** The open project's surface, as AppContext hands it to the polygon settings that refer to it. */
public class Surface {
}
