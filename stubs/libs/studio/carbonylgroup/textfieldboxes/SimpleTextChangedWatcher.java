// Stand-in for TextFieldBoxes 1.4 (com.github.HITGIF:TextFieldBoxes, not served).
package studio.carbonylgroup.textfieldboxes;

public interface SimpleTextChangedWatcher {
    void onTextChanged(String theNewText, boolean isError);
}
