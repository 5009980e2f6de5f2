/*
 * Declares what a seismic project must provide: its path, name and ProjectType, its shot, receiver
 * and name-looked-up tables as Table_Abstract, and a set of ensemble_ methods. Each ensemble_
 * method takes a caller-supplied Ensemble first, followed by int, long[], long or boolean
 * arguments, and returns nothing. Any result therefore has to reach the caller through that
 * Ensemble object or through implementation state.
 */
package com.SoldeBex.Project;

import com.SoldeBex.Data.Table_Abstract;
import com.SoldeBex.Ensemble.Ensemble;

public abstract interface ISeismicProject {
  public abstract String projectPath();

  public abstract String projectName();

  public abstract Table_Abstract shotTable();

  public abstract Table_Abstract receiverTable();

  /**
   * Returns one of the two constants of the nested ProjectType enum below, Bin2D or Bin3D.
   */
  public abstract ISeismicProject.ProjectType projectType();

  /**
   * This is the only ensemble_ method that declares a checked exception, so callers must catch or
   * rethrow Exception here but not for the others.
   */
  public abstract void ensemble_Bin2D(Ensemble ensemble, 
                                      int paramInt1, 
                                      int paramInt2, 
                                      boolean paramBoolean) throws Exception;

  /**
   * Takes one more int than ensemble_Bin2D and, unlike it, declares no checked exception.
   */
  public abstract void ensemble_Bin3D(Ensemble ensemble, 
                                      int paramInt1, 
                                      int paramInt2, 
                                      int paramInt3, 
                                      boolean paramBoolean);

  /**
   * Takes a long[] array rather than a single number, so one call can pass several values at once.
   */
  public abstract void ensemble_Indices(Ensemble ensemble, 
                                        long[] paramArrayOfLong, 
      int paramInt, 
      boolean paramBoolean);

  public abstract void ensemble_Receiver(Ensemble ensemble, 
                                         int receiver, 
                                         boolean clear);

  public abstract void ensemble_Shot(Ensemble ensemble, 
                                     int shot, 
                                     boolean clear);

  public abstract void ensemble_Shots(Ensemble ensemble, 
                                      int paramInt1, 
                                      boolean paramBoolean, 
                                      int paramInt2);

  public abstract void ensemble_Sequence(Ensemble ensemble, 
                                         long paramLong, 
                                         int paramInt, 
                                         boolean paramBoolean1, 
                                         boolean paramBoolean2);

  /**
   * Looks up a table by its name; what comes back for an unknown name is left to each
   * implementation.
   */
  public abstract Table_Abstract getTable(String tableName);

    /** The kind of a seismic project: its traces are binned on a 2D line or a 3D grid. */
    public enum ProjectType {
        Bin2D, Bin3D
    }
}
