/* Stand-in for the FLEXlm licensing library's constant interface (outside code, not available here). */
package com.macrovision.flexlm;

public interface FlexlmConstants {
}
