/*
 * Collects a username, password and port in a CredentialInput and checks them with
 * XtParadigmSurvey.verify against Defaults.getDefaultKey. On reset it copies them into the shared
 * CredentialModel, opening a new survey through EchosBridge when they changed. isInputValid writes
 * its failure text into the red label under the input, and loadEntries clears that label. Every
 * public method with a body catches exceptions and passes them to ExceptionMonitor instead of
 * throwing.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Shared.GenericObjectListener.Listener;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget;
import com.SoldeBex.Windows.Shared.LinearLayoutWidget.Direction;
import com.BrasaLin.Echos.Defaults;
import com.BrasaLin.Echos.EchosBridge;
import com.BrasaLin.Echos.XtParadigmSurvey;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;

/**
 * Panel for entering credentials, with a label that shows validation messages.
 */
public class CredentialPanel extends LinearLayoutWidget implements Refreshable, ActionListener, Listener {
  protected CredentialInput credentialInput;
  protected CredentialModel model;
  protected JLabel messageLabel;
  
  /**
   * Decoded once when the class loads; entry 0 is shown for a blank field, and entries 2 and 1
   * surround the query and key after a failed check.
   */
  private static final String[] messages = { decode(""), decode(""), decode("") }; //$NON-NLS-1$

  /**
   * Restores a string constant that is stored XOR-encoded.
   */
  private static String decode(String s) {
    // Each char is XORed with one of five keys chosen by its position modulo 5, so applying the
    // same routine again gives back the input.
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 44;
          break;
        case 1:
          key = 82;
          break;
        case 2:
          key = 72;
          break;
        case 3:
          key = 124;
          break;
        default:
          key = 4;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * The input is stacked above the message label in that order; if construction throws, the
   * exception is logged and later fields may stay null.
   */
  public CredentialPanel(final CredentialModel model) {
    super(Direction.Vertical, 3, null);
    try {
      this.model = model;
      credentialInput = new CredentialInput();
      messageLabel = new JLabel();
      addComponent(credentialInput, 0);
      addComponent(messageLabel, 0);
      messageLabel.setForeground(Color.red);
    } catch (Exception e) {
	  ExceptionMonitor.add(e);
    }
  }

  @Override
  public GenericObjectListener getListener() {
    return null;
  }

  /**
   * Copies the entered values into the model and reopens the survey when anything changed.
   */
  @Override
  public void reset() {
    // The survey is reopened when username, password or port differs from the model, or when no
    // survey exists yet; the cache is cleared in the same step as each survey change.
    try {
      if (!(model.username.equals(credentialInput.getUsername())) | 
          !(model.password.equals(credentialInput.getPassword())) |
          (model.port != credentialInput.getPort()) | 
          (model.survey == null) ){
        model.username = credentialInput.getUsername();
        model.password = credentialInput.getPassword();
        model.port = credentialInput.getPort();
        model.survey = EchosBridge.openSurvey(model.username, model.password, model.port);
        model.cache = null;
      }
    } catch (Exception e) {
      ExceptionMonitor.add(e);
    }
  }

  /**
   * Clears the message label.
   */
  @Override
  public void loadEntries() {
    messageLabel.setText(""); //$NON-NLS-1$
  }

  @Override
  public boolean isInputValid() {
    try {
      // Clearing first means a check that passes leaves the label empty.
      messageLabel.setText(""); //$NON-NLS-1$
      String username = credentialInput.getUsername();
      String password = credentialInput.getPassword();
      // A blank username or password fails before the key is fetched or verify is called.
      if (username.length() == 0 || password.length() == 0) {
        messageLabel.setText(messages[0]);
        return false;
      }
      String key = Defaults.getDefaultKey();
      String query = username + ""+ password; //$NON-NLS-1$
      boolean result = XtParadigmSurvey.verify(query, key);
      if (result) {
        return true;
      }
      messageLabel.setText(messages[2] + query + messages[1] + key + ""); //$NON-NLS-1$
      return false;
    } catch (Exception e) {
      // Any exception is logged and counts as invalid input.
      ExceptionMonitor.add(e);
      return false;
    }
  }

  public void handleGenericObjectListener(Object message, Object source) {
  }

  @Override
  public void onHide() {
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    try {
      // Every action is forwarded to handleGenericObjectListener with a null message and a null
      // source.
      handleGenericObjectListener(null, null);
    } catch (Exception e) {
      ExceptionMonitor.add(e);
    }
  }

}
