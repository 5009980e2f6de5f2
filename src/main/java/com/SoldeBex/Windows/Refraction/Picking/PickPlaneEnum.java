package com.SoldeBex.Windows.Refraction.Picking;

/** The gathers the picks are made on: shot gathers or receiver gathers. */
public enum PickPlaneEnum {
	Shot, Receiver
}
