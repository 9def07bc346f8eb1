/*
 * An opaque panel holding one small, non-focusable button per label A to J, added in label order;
 * the public buttons list holds the same buttons in the same order, so index 0 is A and index 9 is
 * J.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

class ButtonsPanel
    extends JPanel{
    private static final long serialVersionUID = -5917141460717471061L;
    String[] ans = {"A","B","C","D","E","F","G","H","I","J"};
    public List<JButton> buttons;
    public ButtonsPanel()
    {
        super();
        setOpaque(true);
        buttons = new ArrayList<JButton>();
        for (String s : ans)
        {
            JButton b = new JButton(s);
            b.setFocusable(false);
            b.setRolloverEnabled(false);
            // Each button asks for 12 by 12 pixels with a 9-point font; its white line border is
            // set but not painted.
            b.setPreferredSize(new Dimension(12,12));
            b.setFocusPainted(false);
            b.setBorder(new LineBorder(Color.WHITE, 1, true));
            b.setBorderPainted(false);
            b.setFont(new Font("Arial", Font.PLAIN, 9));
            buttons.add(b);
            add(b);
        }
    }
}
