/*
 * Shows a window for submitting answers in either test or exercise mode, with the choice panel on
 * the left, a scrolling text table in the centre and a submit button at the bottom. Pressing the
 * button asks for confirmation, then posts the user's ID and both panels' data to a mode-specific
 * server script. It then echoes the accepted fields to standard output and disposes of the window
 * once a reply line contains done.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public final class AnsweringPanel
    extends JFrame
{
    private static final long serialVersionUID = 2L;
    private String userID;
    private String testFname = "confirmTest.php";
    private String expFname  = "confirmTest2.php";
    private String testMessage = "テスト";
    private String expMessage  = "演習";

    /**
     * Default to exercise mode; the constructor swaps in the test file name and message when
     * testFlag is set.
     */
    private String uploadFname   = expFname;
    private String uploadMessage = expMessage;
    private ButtonPanel bp;
    private TextTable tt;

    public AnsweringPanel(String userID, boolean testFlag){
	super(testFlag ? "テスト" : "演習");
	this.setLayout(new BorderLayout());
	this.userID = userID;
	if(testFlag){
	    uploadFname = testFname;
	    uploadMessage = testMessage;
	}
	bp = new ButtonPanel();
	add(bp, BorderLayout.WEST);	
	tt = new TextTable();
	add(new JScrollPane(tt), BorderLayout.CENTER);

	JButton submitButton = new JButton("提出");
	submitButton.addActionListener(new SubmitButtonListener());				
	add(submitButton, BorderLayout.SOUTH);
	setSize(1400, 300);
	setPreferredSize(new Dimension(1400, 300));
    }


    public static void main(String ... args){
	//Schedule a job for the event dispatch thread:
	//creating and showing this application's GUI.
	EventQueue.invokeLater(new Runnable() {
        	public void run() {
		    createAndShowGUI(); }
	    });
    }
    
    public static void createAndShowGUI(){
	//Use the system look and feel
	try {
	    UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	} catch(java.lang.ClassNotFoundException ex){
	    System.out.println("warning:002");
	} catch(java.lang.InstantiationException ex) {
	    System.out.println("warning:002");
	} catch (java.lang.IllegalAccessException ex){
	    System.out.println("warning:002");
	} catch (UnsupportedLookAndFeelException ex){
	    System.out.println("warning:002");
	}

	// The standalone launcher always opens test mode for the user ID 000.
	JFrame frame = new AnsweringPanel("000", true);
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

	frame.pack();
	frame.setLocationRelativeTo(null);
	frame.setVisible(true);
    }
    

    class SubmitButtonListener
	implements ActionListener{
	public void actionPerformed(ActionEvent e) {
	    maybeExit();
	}					   
    }
    

    void maybeExit(){
	Toolkit.getDefaultToolkit().beep();
	Object[] options = {"提出","キャンセル"};
	// With a custom options array the dialog returns the index of the chosen button, so 提出 at
	// index 0 equals YES_OPTION, while closing the dialog gives CLOSED_OPTION and is treated like
	// cancel.
	int retValue = JOptionPane.showOptionDialog(this, "<html>" + uploadMessage + "の解答を提出しますか？</html>","Exit Options",
						  JOptionPane.YES_NO_OPTION,
						  JOptionPane.WARNING_MESSAGE,
						  null, // no custom icon
						  options,
						  options[0]);
	if(retValue == JOptionPane.YES_OPTION){
	    // The payload is sysID<>userID followed by the choice answers and then the text table
	    // data; the choice panel alone adds sixty fields, each with its own <> prefix.
	    String mes = LecMainPanel.sysID + "<>"+ userID;
	    mes += bp.getData();
	    mes += tt.getData();
	    ArrayList<String> strings = LecMainPanel.postMessage(uploadFname, "&message=" + mes);
	    // A null reply ends the submission quietly and leaves the window open.
	    if(strings == null) return; 
	    for(String line: strings){
		// Each reply line is checked for both markers independently, so one line can trigger both
		// branches.
		if(line.contains("404 Not Found")){
		    Toolkit.getDefaultToolkit().beep();
		    JOptionPane.showMessageDialog(null,
			      "<html>ネットワーク接続が設定できていないように思います． <br><br> ネットワーク接続のためのWEB認証を受けてください</html>");
		}
		if(line.contains("done")){
		    String[] strs = line.split("<>");
		    System.out.println("uploaded message: ");
		    // Reply fields start at index 3. Index 3 prints as 選択01, and from index 63 the label
		    // switches to 記述, so 62 prints as 選択60 and 63 as 記述01.
		    for(int i = 3 ; i < strs.length; i ++){// result
			int dec = 2;
			String head = "【選択%02d】%s\n";
			if(i > 62){
			    dec = 62;
			    head = "【記述%02d】%s\n";
			}
			if(!strs[i].equals("")){
			    // The backslashes escape the asterisks because replaceAll takes a regular
			    // expression; blank fields are not printed.
			    System.out.printf(head, i - dec, strs[i].replaceAll("\\*\\*\\*","&").replaceAll("@@@","+"));
			}
		    }
		    Toolkit.getDefaultToolkit().beep();
		    JOptionPane.showMessageDialog(null,"<html>" + uploadMessage + "をアップしました．お疲れさまでした．</html>");
		    // 情報をfinishedとして送信
		    mes = LecMainPanel.sysID + "," + LecMainPanel.uid + ",finished";
		    LecMainPanel.postMessage("uploadData.php", "&message=" + mes);
		    // Only a "done" reply closes the window; any other reply keeps it open, as a null
		    // reply does, so the user can submit again.
		    dispose(); // Exit
		}
	    }
	}
    }    
}
