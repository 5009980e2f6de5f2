package com.BrasaLin;

import com.BrasaLin.Echos.XtParadigmSurvey;

/** What the login page was last given, and the survey it opened with it. */
public class CredentialModel {
	public String username = "";
	public String password = "";
	public int port;
	public XtParadigmSurvey survey;
	public Object cache;
}
