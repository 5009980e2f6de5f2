package com.SoldeBex.Shared;

/**
 * Marks an object that overrides the shared application data handed out by an AppDataProvider.
 */
public interface IAppDataOverride {
}
