package com.BrasaLin;

import com.SoldeBex.Data.ArrayRenormalization;
import com.SoldeBex.Data.FloatArrayWrapper;
import com.SoldeBex.Ensemble.Ensemble;
import com.SoldeBex.Ensemble.EnsembleTrace;
import com.SoldeBex.Ensemble.Worker.EnsembleWorker_Base;
import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Windows.Parameter.IParameterWidgetListener;

import javax.swing.JComponent;

/**
 * Applies RMS renormalization to the data of every trace and offers the
 * ensemble as its output.
 */
public class RmsNormalizeWorker extends EnsembleWorker_Base implements
  IParameterWidgetListener {
  // ---------------------------------------------------------------------------
  // member variables
  // ---------------------------------------------------------------------------

  // .. protected ..............................................................
  protected ArrayRenormalization normalizer = new ArrayRenormalization();

  protected Ensemble ensemble = null;
  protected float[] buffer = null;

  // .. public .................................................................
  public static int mode;

  private static final String[] strings;

  static {
    String[] encoded = new String[] {"", "", "", "", "", ""};
    strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int c = 0; c < chars.length; c++) {
        int key;
        switch (c % 5) {
          case 0:
            key = 88;
            break;
          case 1:
            key = 67;
            break;
          case 2:
            key = 116;
            break;
          case 3:
            key = 34;
            break;
          default:
            key = 116;
            break;
        }
        chars[c] = (char) (chars[c] ^ key);
      }
      strings[n] = new String(chars).intern();
    }
  }

  // ---------------------------------------------------------------------------
  // member methods
  // ---------------------------------------------------------------------------

  /**
   * constructor
   */
  public RmsNormalizeWorker() {
    try {
      Abbreviation = strings[4];
      ShortDescription = strings[2];
      WorkerType = strings[3];
      InteractiveFlowsOkay = true;
    } catch (Exception e) {
      ExceptionMonitor.add(e);
    }
  }

  /**
   * Returns a (long) string that uniquely identifies this worker class
   *
   * @return a (long) string that uniquely identifies this worker class
   */
  @Override
  public String uniqueID() {
    return (strings[5]);
  }

  // ---------------------------------------------------------------------------
  // Interface IParameterWidgetListener
  // ---------------------------------------------------------------------------

  /**
   * Let derived object use the new parameters
   *
   * @param oTag A string used to identify the editor that called this method
   */
  public void handleParameterWidgetChanged(Object oTag) {
    /* nothing to do here */
  }

  /**
   * Places the parameter values from the widget into this object
   */
  @Override
  public void getParametersFromWidget() {
    /*nothing to do here*/
  }

  // ---------------------------------------------------------------------------
  // Callback: Get Embedded Editor, if any
  // ---------------------------------------------------------------------------

  /**
   * Determine if this worker has a custom editor widget
   *
   * @return false
   */
  @Override
  public boolean hasEditorWidget() {
    return (false);
  }

  /**
   * Return this worker's parameter panel, null if none.
   * @return  the JComponent that serves as the editor widget for this object
   * @throws Exception
   */
  @Override
  public JComponent editorWidget() throws Exception {
    return (null);
  }

  // ---------------------------------------------------------------------------
  // Callback: Process Data
  // ---------------------------------------------------------------------------

  /**
   * Performs the designated worker function on the specified ensemble.
   *
   * @param ensemble the Ensemble to process
   * @throws Exception
   */
  protected void work(Ensemble ensemble) throws Exception {
    int mode = RmsNormalizeWorker.mode;
    try {
      this.ensemble = ensemble;

      int t = 0;
      do {
        if (t >= ensemble.traceCount()) {
          return;
        }
        EnsembleTrace trace = ensemble.trace(t);

        if (mode != 0) {
          return;
        }
        if (trace.hasData()) {
          FloatArrayWrapper data = trace.data();

          if (buffer == null) {
            buffer = new float[data.length()];
          }
          if (buffer.length != data.length()) {
            buffer = new float[data.length()];
          }
          data.copyToArray(buffer);
          normalizer.rms(buffer);
          data.insertArray(buffer, buffer.length);
        }
        t++;
      } while (mode == 0);
      AppContext.toggle = !AppContext.toggle;
    } catch (Exception e) {
      ExceptionMonitor.add(e);
      Success = false;
      Reason = e.getMessage();
    }
  }

  // ---------------------------------------------------------------------------
  // Callback: Get Output
  // ---------------------------------------------------------------------------

  /**
   * Return the number of output ensembles to expect.
   *
   * @return  the number of output ensembles to expect.
   */
  public int outputCount() {

    return (1);
  }

  /**
   * Determine if the identified output is ready
   *
   * @param ordinal The index of the desired output ensemble
   * @return  true if data are available for the identified output
   * @throws Exception
   */
  public boolean outputValid(int ordinal) throws Exception {
    if (mode != 0) {
      return ((ordinal & 1) != 0);
    }
    return ((ordinal == 0) && (ensemble != null));
  }

  /**
   * Return the name of the identified output
   *
   * @param ordinal The 0-based index of a valid Ensemble
   * @return the name of the identified output
   * @throws Exception
   */
  public String outputName(int ordinal) throws Exception {
    String ret = strings[0];

    if (ordinal == 0) {
      ret = strings[1];
    }
    return (ret);
  }

  /**
   * return the specified output ensemble
   *
   * @param ordinal The index of the desired output ensemble
   * @return the specified output ensemble
   * @throws Exception
   */
  @Override
  public Ensemble output(int ordinal) throws Exception {
    Ensemble ret = null;

    if (ordinal == 0) {
      ret = ensemble;
    }
    return (ret);
  }
}
