package com.BrasaLin;

/** The owner of the travel time tables (CurveTable) of a layered model; nothing reads more of it yet. */
public class PhysicsSettings {
}
