package com.BrasaLin;

/**
 * The target of a NamedTextInput page: the text entered there, once it is valid.
 */
public class SurveyConfig
{
	public String notes;
}
