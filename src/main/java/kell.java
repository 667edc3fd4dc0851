/*
 * Shows a window with the current wall-clock time as H:MM:SS in red, plus a button that ends the
 * program. main builds the window, then loops: it sleeps one second and queues a task on the Swing
 * event thread. That task calls updateX, which recomputes the time into shared static fields, and
 * copies the resulting string into the label.
 */
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class kell implements ActionListener {

    static Calendar kalender = new GregorianCalendar();
    static int tund ;
    static int minut;
    static int sekund;
    static String kellaeg;

    public static void main(String[] args) {
        updateX();
        JFrame aken = new JFrame("Java kell");
        aken.setSize(240, 75);
        aken.setLocation(400, 400);
        JButton EXIT = new JButton("Sulge");
        // The button's action command defaults to its text, "Sulge", which actionPerformed
        // matches.
        EXIT.addActionListener(new kell());
        aken.setLayout(new FlowLayout());
        System.out.println(kellaeg);
        JLabel kella = new JLabel();
        kella.setText(kellaeg);
        kella.setFont(new Font("Courier New", Font.BOLD, 30));
        kella.setForeground(Color.red);
        kella.setText(kellaeg);
        aken.add(kella);
        aken.add(EXIT);
        aken.setVisible(true);
        aken.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // refresh the displayed time once per second
        for (int i = 0; i < 2000000000; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The time is recomputed inside the queued task, so the static fields are written and
            // read on the event thread.
            SwingUtilities.invokeLater(() -> {
                aken.invalidate();
                aken.validate();
                aken.repaint();
                updateX();
                kella.setText(kellaeg);
            });
        }




    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ("Sulge".equals(e.getActionCommand())) {
            System.exit(0);
        }
    }

    public static void updateX() {
        kalender = new GregorianCalendar();
        tund = kalender.get(Calendar.HOUR_OF_DAY);
        minut = kalender.get(Calendar.MINUTE);
        sekund = kalender.get(Calendar.SECOND);
        // Minutes and seconds below 10 get a leading zero, but the hour does not, so 9:05:07 is
        // shown.
        kellaeg = tund + (minut < 10 ? ":0" : ":") + minut + (sekund < 10 ? ":0" : ":") + sekund;
    }
}
