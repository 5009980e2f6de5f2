package com.BrasaLin;

/** The owner of the survey points (SurveyPoint) of a geometry. */
public class Geometry {
}
