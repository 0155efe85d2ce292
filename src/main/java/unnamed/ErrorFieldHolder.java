package unnamed;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * A text field that can show an error: the input layout, its edit text, and the view that takes
 * focus and the soft keyboard (the edit text).
 */
public class ErrorFieldHolder {
    public TextInputLayout inputLayout;
    public EditText inputText;
    public View inputView;

    public ErrorFieldHolder() {
    }

    public ErrorFieldHolder(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
        this.inputText = inputLayout.getEditText();
        this.inputView = this.inputText;
    }
}
