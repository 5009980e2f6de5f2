/*
 * Lets a user type a project name and checks it live against naming rules and the folder for the
 * chosen project kind. Each edit to the text field fires a document event, which reruns
 * checkInput, caches the result in valid and then broadcasts through changeListener. checkInput
 * writes a red or blue status into errorLabel and the candidate path into pathLabel. isNameValid
 * returns the cached flag without rechecking. The messages table is filled in a static block at
 * class load, so it is ready before the constructor's super call uses it.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.ExceptionMonitor;
import com.SoldeBex.Shared.GenericObjectListener;
import com.SoldeBex.Shared.SharedApplicationData;
import com.SoldeBex.Tools.Tools_FileSystem;
import com.SoldeBex.Tools.Tools_FontChanger;
import com.SoldeBex.Tools.Tools_Strings;
import com.SoldeBex.Windows.Shared.GridLayoutWidget;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ProjectNameWidget extends GridLayoutWidget  implements DocumentListener {

  protected GenericObjectListener changeListener = new GenericObjectListener();
  
  /**
   * Result of the latest checkInput; set by the constructor, by setProjectName and by every
   * document event.
   */
  protected boolean valid;
  
  protected JTextField textField = new JTextField("");
  protected JLabel errorLabel = new JLabel("", SwingConstants.LEFT);
  protected JLabel pathLabel = new JLabel("", SwingConstants.LEFT);
  
  public ProjectKind projectType;
  
  public ProjectNameWidget (int padding, ProjectKind type) {
    super(padding, messages[3]);
    try {
    
      projectType = type;
      // Registered before the layout is built so that every later text change, including
      // programmatic setText, triggers a recheck.
      textField.getDocument().addDocumentListener(this);
      
      int y = 0;
      // Row 0 holds only a label in column 1; each y++ moves the next pair of components onto a
      // new grid row.
      addComponent(new JLabel(messages[1]), y++, 1, 0.0, 10.0);
      
      addComponent(new JLabel(messages[0]), y, 0, 0.0, 0.0);
      addComponent(textField, y++, 1, 0.0, 10.0);
      
      addComponent(new JLabel(messages[2]), y, 0);
      addComponent(errorLabel, y++, 1, 1.0, 10.0);
      
      addComponent(new JLabel(messages[4]), y, 0, 0.0, 0.0);
      addComponent(pathLabel, y++, 1, 1.0, 10.0);
      Tools_FontChanger.changeSizeOfFont(pathLabel, -2);

      // An empty field fires no document event, so the initial state must be computed explicitly
      // here.
      valid = checkInput();
      
    } catch (Exception ex) {
      ExceptionMonitor.add(ex);
    } 
  }
  
  public void setProjectName (String name) {
    try {
      textField.setText(name);
      valid = checkInput();
    } catch (Exception ex) {
      ExceptionMonitor.add(ex);
    }
  }
  
  public GenericObjectListener getChangeListener () {
    return changeListener; 
  }
  
  public String getProjectName () {
    return textField.getText(); 
  }
  
  /**
   * JTextField.setText still fires document events, so the listener methods below recheck and
   * broadcast even without an explicit call here.
   */
  public void setNameText (String name) {
    try {
      textField.setText(name); 
    } catch (Exception ex) {
      ExceptionMonitor.add(ex);
    }
  }
  
  public boolean checkInput () {
    try {
      String name = textField.getText();
      // Clears the previous status so that a stale message never stays beside a new result.
      errorLabel.setText("");
      // Rules run cheapest first and stop at the first failure; for example "ab" has length 2 and
      // fails here before any filesystem access.
      if (name.length()<3) {
        errorLabel.setForeground(Color.red);
        errorLabel.setText(messages[13]);
        return false; 
      }
      if (Tools_Strings.isAlphaNumeric(name, true, true, true)==false) {
        errorLabel.setForeground(Color.red);
        errorLabel.setText(messages[11]);
        return false; 
      }

      String basePath = "";
      if (Tools_Strings.startsWithLetterOrNumber(name)==false) {
        errorLabel.setForeground(Color.red);
        errorLabel.setText(messages[9]);
        return false;
      }

      // A kind not listed leaves basePath empty, so projectPath becomes the bare name.
      if(projectType == ProjectKind.Statics)            basePath = SharedApplicationData.staticsProjectPath();
      else if (projectType == ProjectKind.AVO)          basePath = SharedApplicationData.avoProjectPath();
      else if (projectType == ProjectKind.Velocity)     basePath = SharedApplicationData.velocityProjectPath();
      else if (projectType == ProjectKind.Geometry)     basePath = SharedApplicationData.geometryProjectPath();
      else if (projectType == ProjectKind.Residual)     basePath = SharedApplicationData.residualProjectPath();
      
      String projectPath = basePath+name;
      String shownPath;
      
      // Only Statics and Residual add a message-table suffix; for the other kinds shownPath equals
      // projectPath, so the third existence check repeats the second.
      if (projectType == ProjectKind.Statics) shownPath = projectPath+messages[12];
      else if (projectType == ProjectKind.Residual)  shownPath = projectPath+messages[8];
      else shownPath = projectPath;
      // Set before the filesystem checks so the user sees the intended location even when one of
      // them fails.
      pathLabel.setText(shownPath);

      // The base folder must already exist, while neither the bare project path nor the suffixed
      // path may exist.
      if (Tools_FileSystem.exists_path(basePath)==false) {
        errorLabel.setForeground(Color.red);
        errorLabel.setText(messages[7]);
        return false; 
      }

      if (Tools_FileSystem.exists_path(projectPath)==true) {
        errorLabel.setForeground(Color.red);
        errorLabel.setText(messages[6]);
        return false; 
      }

      if (Tools_FileSystem.exists_path(shownPath)==true) {
        errorLabel.setForeground(Color.red);
        errorLabel.setText(messages[6]);
        return false; 
      }
      
      errorLabel.setForeground(Color.blue);
      errorLabel.setText(messages[10]);
      return true; 
    } catch (Exception ex) {
      ExceptionMonitor.add(ex);
      // The text colour is not reset here and keeps whatever the last branch set.
      errorLabel.setText(messages[5]); 
      return false; 
    }
  }

  @Override
  public void insertUpdate(DocumentEvent arg0) {
    try {
      valid = checkInput();
      changeListener.broadcast(this, null); 
    } catch (Exception ex) {
      ExceptionMonitor.add(ex);
    }
  }

  @Override
  public void removeUpdate(DocumentEvent arg0) {
    try {
      valid = checkInput();
      changeListener.broadcast(this, null); 
    } catch (Exception ex) {
      ExceptionMonitor.add(ex);
    }
  }

  @Override
  public void changedUpdate(DocumentEvent arg0) {
    try {
      valid = checkInput();
      changeListener.broadcast(this, null); 
    } catch (Exception ex) {
      ExceptionMonitor.add(ex);
    }
  }
  
  public void disableEditing () {
    try {
      textField.setEnabled(false); 
      // Disables both the field and the widget itself; enableEditing reverses both.
      setEnabled(false);
    } catch (Exception ex) {
      ExceptionMonitor.add(ex);
    }
  }

  public void enableEditing () {
    try {
      textField.setEnabled(true); 
      setEnabled(true);  
    } catch (Exception ex) {
      ExceptionMonitor.add(ex);
    }
  }

  public boolean isNameValid() {
    return valid;
  }
  
  private static final String[] messages = new String[14];

  static {
    String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    for (int i = 0; i < encoded.length; i++) {
      messages[i] = decode(encoded[i]);
    }
  }

  // XOR with a repeating five-value key
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 108; break;
        case 1: key = 67; break;
        case 2: key = 54; break;
        case 3: key = 124; break;
        default: key = 101; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
}
