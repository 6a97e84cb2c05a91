// Stand-in for QMUI 1.x (com.qmuiteam:qmui): the callback of a dialog action button.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
