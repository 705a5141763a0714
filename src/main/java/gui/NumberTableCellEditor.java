package gui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** NumberTableCellEditor is a DefaultCellEditor with a NumberField as
    its editor component. Editing stops when the field loses focus.
*/
public class NumberTableCellEditor extends DefaultCellEditor implements FocusListener {

  /**
     The constructor of this class takes the following parameters
     and constructs a NumberTableCellEditor.
     <p>
     @param numDigits the number of digits the field is meant to hold
     <p>
     @param maxFraction the number of digits allowed after a decimal point;
     the user may enter a '.' only if this is greater than 0
     <p>
     @param allowNeg whether or not to permit the user to enter '-'
  */
  public NumberTableCellEditor(int numDigits, int maxFraction, boolean allowNeg) {
    super(new NumberField(numDigits, maxFraction, allowNeg));  
    // Listening on the field itself lets a click outside the table commit the typed value.
    getComponent().addFocusListener(this);
  }

  public void focusGained(FocusEvent evt) {}
  public void focusLost(FocusEvent evt) {
    stopCellEditing();
  }

  /** The NumberField class inherits from JTextField. A NumberField object is used
      as the underlying editor for NumberTableCellEditor. 
  */
  protected static class NumberField extends JTextField {
    
    int maxDigits;
    int maxFraction;
    boolean allowNeg;
    
    public NumberField(int numDigits, int maxFraction, boolean allowNeg) {
      maxDigits = numDigits;
      this.maxFraction = maxFraction;
      this.allowNeg = allowNeg;
      setDocument(createDefaultModel()); //JTextField built one before these fields were set
    }
        
    /**
     * JTextField calls this to build its model, so every insertion into the field goes through
     * NumberDocument's filter.
     */
    protected javax.swing.text.Document createDefaultModel() {
      return new NumberDocument(maxDigits, maxFraction, allowNeg);
    }
        
    static class NumberDocument extends PlainDocument {
      int maxDigits;
      int maxFraction;
      boolean allowNeg;
      
      public NumberDocument(int maxD, int maxF, boolean allowN) {
        maxDigits = maxD;
        maxFraction = maxF;
        allowNeg = allowN;
      }
      
      public void insertString(int offs, String str, AttributeSet attr)
        throws BadLocationException {
        
        // A null insertion is ignored without changing the document.
        if (str == null) return;

        String filtered = ""; //the good, censored string
        // Characters are kept or dropped one by one, and their position or count is not checked.
        // With maxFraction > 0 a paste of "1a2.5" becomes "12.5", otherwise "125".
        for(int i=0; i < str.length(); i++) {
          char c = str.charAt(i);
          //only allow digits, '.', or '-'
          if(Character.isDigit(c) || (maxFraction > 0 && c == '.') 
             || (allowNeg && c == '-')) filtered += c;
        }

        super.insertString(offs, filtered, attr);
      }
    }

  }
}
