/*
 * Builds and drives a borderless Swing window that zips a chosen source into a destination folder
 * again and again, on an interval the user sets, and logs each step to a text pane. The
 * constructor places every control at fixed pixel positions. It wires listeners that save each
 * edit through App.settings(), and open() reloads those settings before showing the frame. The
 * start button checks the inputs, locks the controls, sets the running flag and calls
 * scheduleBackup. Each timer task then hands the zip to a new thread, which cancels the timer,
 * zips, and schedules the next round only while running is still set. Most handlers first check
 * App.isVerified() and either ignore the event or show an error and exit.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import me.TelmeRen.asyncbackup.Main;

public class BackupFrame extends JFrame implements SplashControl {
    /**
     * Pointer position inside the title bar at the moment of a left press; mouseDragged subtracts
     * it from the screen position so the window keeps the same grip point while it moves.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;
    /**
     * True from a committed start until the user stops. It picks which branch the start button
     * runs, blocks minimize and cancel, and decides in copyFiles whether another round is
     * scheduled.
     */
    private boolean running = false;
    private JPanel mainPanel;
    private JTextField sourceField;
    private JLabel sourceBrowseLabel;
    private JTextField destinationField;
    private JLabel destinationBrowseLabel;
    private JCheckBox overwriteCheckBox;
    private JTextField nameField;
    private JComboBox<String> extensionCombo;
    private JLabel settingsLabel;
    private JSpinner daysSpinner;
    private JSpinner hoursSpinner;
    private JSpinner minutesSpinner;
    private JSpinner secondsSpinner;
    private JButton startButton;
    private JButton cancelButton;
    private JScrollPane logScroll;
    private JTextPane logPane;
    /**
     * Timer for the pending round. It is null until the first scheduleBackup and is replaced by a
     * new Timer each round, because a cancelled Timer cannot accept new tasks.
     */
    private Timer scheduler;


    @Override
    public void open() {
        // Settings go into the controls before the frame is shown, so the first paint already
        // holds the stored paths, name, suffix and interval.
        loadSettings();
        setVisible(true);
    }

    @Override
    public void close() {
        // Releases the window without ending the program, unlike the close label, which calls
        // App.exit; a later open() can show the same frame again.
        dispose();
    }

    @Override
    public boolean isOpen() {
        // isDisplayable is true from the first setVisible(true) until dispose, so this is false
        // both before open() and after close().
        return isDisplayable();
    }

    /**
     * Creates every control with absolute bounds on a 670x550 content pane. No settings are read
     * here, so the fields stay empty until open() runs loadSettings.
     */
    public BackupFrame() {
        setTitle(App.lastIndexOf(35 + (7 + (35 + 7)), ""));
        setSize(670, 550);
        setLocationRelativeTo(null);
        // Must come before the transparent background below: a frame accepts a background color
        // with alpha below full only while it is undecorated.
        setUndecorated(true);
        setBackground(new Color(0, 0, 0, 0));
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        setIconImage(App.ui().loadIcon(decodeString((12 + ((12 + 12) + ((12 + 12) + (12 + 12))) + (3 + (3 + 3))) / (12 + (12 + 12)), "")).getImage());

        mainPanel = new JPanel();
        mainPanel.setOpaque(true);
        mainPanel.setBorder(new MatteBorder(0, 1, 1, 1, new Color(5, 5, 5)));
        mainPanel.setBackground(new Color(45, 45, 45));
        // With a null layout, each child is placed only by its setBounds call, so moving or
        // resizing a control means editing those numbers by hand.
        mainPanel.setLayout(null);
        setContentPane(mainPanel);

        // Custom title bar that replaces the platform decorations; its press and drag listeners
        // move the whole frame.
        JPanel barPanel = new JPanel();
        barPanel.setOpaque(true);
        barPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // When not verified, dragging is silently inert; only click- or press-type actions
                // on other controls show the error and exit.
                if (!App.isVerified()) return;
                // Exact equality with BUTTON1_MASK means a left press with Shift, Ctrl or another
                // button held is ignored, here and in every other handler that uses the same test.
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    // The offsets are in bar coordinates. The bar sits at the content pane's
                    // origin in a frame with no border, so they equal offsets from the frame's
                    // corner.
                    dragOffsetX = e.getX();
                    dragOffsetY = e.getY();
                }
            }
            @Override
            public void mouseReleased(MouseEvent e) {
                if (!App.isVerified()) return;
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    repaint();
                }
            }
        });
        barPanel.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                if (!App.isVerified()) return;
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    int screenX = e.getXOnScreen();
                    int screenY = e.getYOnScreen();
                    // Example: pressed at (100, 10) in the bar and dragged to screen (500, 300),
                    // the frame's corner moves to (400, 290), so the pointer stays over the same
                    // spot.
                    setLocation(screenX - dragOffsetX, screenY - dragOffsetY);
                }
            }
        });
        barPanel.setBackground(new Color(255, 120, 0));
        barPanel.setBounds(0, 0, 670, 30);
        barPanel.setLayout(null);
        mainPanel.add(barPanel);

        JLabel appIconLabel = new JLabel();
        appIconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        appIconLabel.setBounds(5, 0, 30, 30);
        appIconLabel.setIcon(App.ui().loadIcon(App.lastIndexOf(44 + (54 + (44 + 54)), "")));
        barPanel.add(appIconLabel);

        JLabel appTitleLabel = new JLabel(SettingsFile.insert("", 110 + (12 + 110) + 12, 118));
        appTitleLabel.setFont(new Font(App.lastIndexOf(22 + (20 + (22 + 20)), ""), Font.BOLD | Font.ITALIC, 17));
        appTitleLabel.setForeground(Color.BLACK);
        appTitleLabel.setBounds(40, 0, 300, 30);
        barPanel.add(appTitleLabel);

        // Minimize control. Its colors are base, hover and press with green 120, 140 and 150, and
        // apart from the verify check each handler does nothing while a schedule is running.
        JLabel minimizeLabel = new JLabel("");
        minimizeLabel.setOpaque(true);
        minimizeLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!App.isVerified()) return;
                // Minimizing is refused while a backup schedule is running.
                if (running) return;
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK)
                    setState(JFrame.ICONIFIED);
            }
            @Override
            public void mousePressed(MouseEvent e) {
                // An unverified press shows an error and ends the program, where the hover events
                // only return.
                if (!App.isVerified()) {
                    Dialogs.showError(App.lastIndexOf(22 + 59 + 59 + 22, ""));
                    App.exit();
                    return;
                }
                if (running) return;
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK)
                    minimizeLabel.setBackground(new Color(255, 150, 0));
            }
            @Override
            public void mouseReleased(MouseEvent e) {
                if (!App.isVerified()) return;
                if (running) return;
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    minimizeLabel.setBackground(new Color(255, 120, 0));
                    repaint();
                }
            }
            @Override
            public void mouseEntered(MouseEvent e) {
                if (!App.isVerified()) return;
                if (running) return;
                minimizeLabel.setBackground(new Color(255, 140, 0));
            }
            @Override
            public void mouseExited(MouseEvent e) {
                if (!App.isVerified()) return;
                if (running) return;
                minimizeLabel.setBackground(new Color(255, 120, 0));
            }
        });
        minimizeLabel.setBackground(new Color(255, 120, 0));
        minimizeLabel.setBorder(null);
        minimizeLabel.setFont(new Font(Main.replace("", ((18 << 4) + (4 + (4 + 4))) / (18 + (18 + 18))), Font.BOLD, 25));
        minimizeLabel.setForeground(new Color(240, 240, 240));
        minimizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        minimizeLabel.setBounds(610, 0, 30, 30);
        barPanel.add(minimizeLabel);

        // Close control. Unlike the other controls, its handlers skip the verify and running
        // checks, so it exits even while a schedule is running.
        JLabel closeLabel = new JLabel("");
        closeLabel.setOpaque(true);
        closeLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Calls App.exit rather than close(), so it does not take the cancel button's path
                // of disposing this frame and opening another window.
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK)
                    App.exit();
            }
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK)
                    closeLabel.setBackground(new Color(255, 10, 0));
            }
            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    closeLabel.setBackground(new Color(255, 120, 0));
                    repaint();
                }
            }
            @Override
            public void mouseEntered(MouseEvent e) {
                // Hover darkens the green channel to 60 and a press to 10; release and exit
                // restore the bar color 120.
                closeLabel.setBackground(new Color(255, 60, 0));
            }
            @Override
            public void mouseExited(MouseEvent e) {
                closeLabel.setBackground(new Color(255, 120, 0));
            }
        });
        closeLabel.setBackground(new Color(255, 120, 0));
        closeLabel.setBorder(null);
        closeLabel.setFont(new Font(Main.replace("", 116 + (27 + (116 + 27))), Font.BOLD, 15));
        closeLabel.setForeground(Color.BLACK);
        closeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        closeLabel.setBounds(640, 0, 30, 30);
        barPanel.add(closeLabel);

        JLabel sourceLabel = new JLabel(ZipArchiver.substring("", 23 + (82 + 23 + 82)));
        sourceLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        sourceLabel.setForeground(new Color(210, 210, 210));
        sourceLabel.setFont(new Font(Main.replace("", 34 + (92 + (34 + 92))), Font.PLAIN, 13));
        sourceLabel.setBounds(45, 60, 60, 20);
        mainPanel.add(sourceLabel);

        // Read-only. In the shown code its text is set only by loadSettings and onSourceChosen,
        // and the start button reads it as the path to back up.
        sourceField = new JTextField();
        sourceField.setEditable(false);
        sourceField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
        sourceField.setBackground(new Color(35, 35, 35));
        sourceField.setForeground(new Color(170, 170, 170));
        sourceField.setCaretColor(new Color(170, 170, 170));
        sourceField.setSelectionColor(new Color(80, 80, 80));
        sourceField.setFont(new Font(App.lastIndexOf(26 + (19 + (26 + 19)), ""), Font.PLAIN, 12));
        sourceField.setBounds(115, 60, 400, 20);
        App.ui().setTooltip(sourceField, decodeString(8 + (71 + (71 + 8)), ""));
        mainPanel.add(sourceField);

        sourceBrowseLabel = new JLabel(ZipArchiver.substring("", 52 + (32 + (52 + 32))));
        sourceBrowseLabel.setOpaque(true);
        // Browse control drawn as a label. Its isEnabled checks keep it inert after the start
        // button disables it, so no hover, press look or chooser request happens then.
        sourceBrowseLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!App.isVerified()) return;
                if (!sourceBrowseLabel.isEnabled()) return;
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    App.ui().playSoundAsync(Main.replace("", 6 + (8 + (6 + 8))));
                    // Passes the FILES_AND_DIRECTORIES kind and the current text to App.ui(); the
                    // field itself changes only through onSourceChosen.
                    App.ui().notifyPathChosen(App.PathKind.FILES_AND_DIRECTORIES, sourceField.getText());
                }
            }
            @Override
            public void mousePressed(MouseEvent e) {
                if (!App.isVerified()) {
                    Dialogs.showError(Main.replace("", (9 + ((9 + 9) + ((9 + 9) + (9 + 9))) + (2 + 2)) / (9 + 9)));
                    App.exit();
                    return;
                }
                if (!sourceBrowseLabel.isEnabled()) return;
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK)
                    sourceBrowseLabel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
            }
            @Override
            public void mouseReleased(MouseEvent e) {
                if (!App.isVerified()) return;
                if (!sourceBrowseLabel.isEnabled()) return;
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK)
                    sourceBrowseLabel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
            }
            @Override
            public void mouseEntered(MouseEvent e) {
                if (!App.isVerified()) return;
                if (!sourceBrowseLabel.isEnabled()) return;
                sourceBrowseLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                // Hover lightens the background from 190 to 210 grey and shows a hand cursor;
                // mouseExited reverses both.
                sourceBrowseLabel.setBackground(new Color(210, 210, 210));
            }
            @Override
            public void mouseExited(MouseEvent e) {
                if (!App.isVerified()) return;
                if (!sourceBrowseLabel.isEnabled()) return;
                sourceBrowseLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                sourceBrowseLabel.setBackground(new Color(190, 190, 190));
            }
        });
        sourceBrowseLabel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        sourceBrowseLabel.setBackground(new Color(190, 190, 190));
        sourceBrowseLabel.setFont(new Font(SettingsFile.insert("", 44 + (44 + 52 + 52), 49), Font.BOLD, 12));
        sourceBrowseLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sourceBrowseLabel.setBounds(525, 60, 70, 20);
        App.ui().setTooltip(sourceBrowseLabel, SettingsFile.insert("", 4 + (75 + (4 + 75)), 56));
        mainPanel.add(sourceBrowseLabel);

        JLabel destinationLabel = new JLabel(decodeString(61 + (61 + 49 + 49), ""));
        destinationLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        destinationLabel.setForeground(new Color(210, 210, 210));
        destinationLabel.setFont(new Font(decodeString(48 + (117 + (48 + 117)), ""), Font.PLAIN, 13));
        destinationLabel.setBounds(45, 95, 60, 20);
        mainPanel.add(destinationLabel);

        // Read-only destination folder. Its text comes only from loadSettings and
        // onDestinationChosen, and the start button joins it with the archive file name.
        destinationField = new JTextField();
        destinationField.setEditable(false);
        destinationField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
        destinationField.setBackground(new Color(35, 35, 35));
        destinationField.setForeground(new Color(170, 170, 170));
        destinationField.setCaretColor(new Color(170, 170, 170));
        destinationField.setSelectionColor(new Color(80, 80, 80));
        destinationField.setFont(new Font(App.lastIndexOf((11 * 11 + (4 + 4)) / (11 << 2), ""), Font.PLAIN, 12));
        destinationField.setBounds(115, 95, 400, 20);
        App.ui().setTooltip(destinationField, App.lastIndexOf(29 + (18 + (29 + 18)), ""));
        mainPanel.add(destinationField);

        destinationBrowseLabel = new JLabel(App.lastIndexOf(3 + (73 + (3 + 73)), ""));
        destinationBrowseLabel.setOpaque(true);
        destinationBrowseLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!App.isVerified()) return;
                if (!destinationBrowseLabel.isEnabled()) return;
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    App.ui().playSoundAsync(App.lastIndexOf(((9 << 3) + (4 + 4)) / (8 + 8), ""));
                    // Uses the DIRECTORIES kind, unlike the source browse, because the start
                    // button treats this path as the folder that receives the archive.
                    App.ui().notifyPathChosen(App.PathKind.DIRECTORIES, destinationField.getText());
                }
            }
            @Override
            public void mousePressed(MouseEvent e) {
                if (!App.isVerified()) {
                    Dialogs.showError(SettingsFile.insert("", 102 + (102 + 9) + 9, 37));
                    App.exit();
                    return;
                }
                if (!destinationBrowseLabel.isEnabled()) return;
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK)
                    destinationBrowseLabel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
            }
            @Override
            public void mouseReleased(MouseEvent e) {
                if (!App.isVerified()) return;
                if (!destinationBrowseLabel.isEnabled()) return;
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK)
                    destinationBrowseLabel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
            }
            @Override
            public void mouseEntered(MouseEvent e) {
                if (!App.isVerified()) return;
                if (!destinationBrowseLabel.isEnabled()) return;
                destinationBrowseLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                destinationBrowseLabel.setBackground(new Color(210, 210, 210));
            }
            @Override
            public void mouseExited(MouseEvent e) {
                if (!App.isVerified()) return;
                if (!destinationBrowseLabel.isEnabled()) return;
                destinationBrowseLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                destinationBrowseLabel.setBackground(new Color(190, 190, 190));
            }
        });
        destinationBrowseLabel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        destinationBrowseLabel.setBackground(new Color(190, 190, 190));
        destinationBrowseLabel.setFont(new Font(App.lastIndexOf(((9 << 2) + (3 + 3)) / (9 + (9 + 9)), ""), Font.BOLD, 12));
        destinationBrowseLabel.setHorizontalAlignment(SwingConstants.CENTER);
        destinationBrowseLabel.setBounds(525, 95, 70, 20);
        App.ui().setTooltip(destinationBrowseLabel, Main.replace("", 48 + (48 + 100 + 100)));
        mainPanel.add(destinationBrowseLabel);

        // Mirrors a boolean setting. When the target file already exists, the start button
        // consults a boolean setting and ticks this box if the user agrees to overwrite.
        overwriteCheckBox = new JCheckBox(Main.replace("", 35 + (37 + (35 + 37))));
        overwriteCheckBox.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                if (!App.isVerified()) return;
                if (!overwriteCheckBox.isEnabled()) return;
                overwriteCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            @Override
            public void mouseExited(MouseEvent e) {
                if (!App.isVerified()) return;
                if (!overwriteCheckBox.isEnabled()) return;
                overwriteCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        overwriteCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!App.isVerified()) {
                    Dialogs.showError(Main.replace("", 116 + (53 + (116 + 53))));
                    App.exit();
                    return;
                }
                if (!overwriteCheckBox.isEnabled()) return;
                boolean selected = overwriteCheckBox.isSelected();
                // Saves the choice on every user toggle. setSelected from code fires no
                // ActionEvent, so the tick made by the start button does not pass through here.
                App.settings().put(SettingsFile.insert("", 98 + (98 + 58) + 58, 53), selected);
            }
        });
        overwriteCheckBox.setOpaque(true);
        overwriteCheckBox.setBackground(new Color(45, 45, 45));
        overwriteCheckBox.setForeground(new Color(210, 210, 210));
        overwriteCheckBox.setFont(new Font(SettingsFile.insert("", 118 + (14 + (14 + 118)), 118), Font.PLAIN, 12));
        overwriteCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
        overwriteCheckBox.setBounds(350, 130, 80, 20);
        App.ui().setTooltip(overwriteCheckBox, App.lastIndexOf(62 + (37 + (62 + 37)), ""), decodeString((15 + (15 << 2) + (3 + 3)) / (15 + 15), ""));
        mainPanel.add(overwriteCheckBox);

        JLabel nameLabel = new JLabel(App.lastIndexOf(77 + (13 + 77) + 13, ""));
        nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        nameLabel.setForeground(new Color(210, 210, 210));
        nameLabel.setFont(new Font(ZipArchiver.substring("", (10 + ((10 + 10) + ((10 + 10) + (10 + 10))) + (4 + 4)) / (10 << 2)), Font.PLAIN, 13));
        nameLabel.setBounds(45, 130, 60, 20);
        mainPanel.add(nameLabel);

        // Optional archive name; when it is empty, the start button uses the source's base name.
        // Unlike the path fields it is editable, and it is saved only when a backup starts.
        nameField = new JTextField();
        nameField.setSelectionColor(new Color(80, 80, 80));
        nameField.setForeground(new Color(185, 185, 185));
        nameField.setFont(new Font(App.lastIndexOf(96 + (28 + (96 + 28)), ""), Font.PLAIN, 12));
        nameField.setCaretColor(new Color(185, 185, 185));
        nameField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
        nameField.setBackground(new Color(35, 35, 35));
        nameField.setBounds(115, 130, 150, 20);
        App.ui().setTooltip(nameField,
                ZipArchiver.substring(
                        "",
                        59 + (51 + (51 + 59))
                ),
                ZipArchiver.substring(
                        "",
                        (21 * 14 + (4 + (4 + 4))) / (21 + (21 + 21))
                ), "",
                App.lastIndexOf(23 + (23 + 39) + 39, ""),
                SettingsFile.insert("", 3 + (64 + (3 + 64)), 78),
                App.lastIndexOf(35 + (35 + 60 + 60), "")
        );
        mainPanel.add(nameField);

        // Holds four fixed suffixes. The selected one is appended verbatim to the archive name, so
        // any separator must already be part of the item text.
        extensionCombo = new JComboBox<>();
        String[] extensions = { ZipArchiver.substring("", 20 + (38 + (20 + 38))), Main.replace("", 45 + (118 + (45 + 118))), ZipArchiver.substring("", (20 + ((20 + 20) + ((20 + 20) + (20 + 20))) + (4 + 4)) / (20 + 20)), App.lastIndexOf((20 * 9 + (4 + (4 + 4))) / (20 + (20 + 20)), "") };
        for (String ext : extensions) {
            extensionCombo.addItem(ext);
        }

        extensionCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (!App.isVerified()) {
                    Dialogs.showError(ZipArchiver.substring("", (11 * 9 + (3 + 3)) / (11 + 11)));
                    App.exit();
                    return;
                }
                // Only SELECTED is stored. A change fires DESELECTED for the old item and SELECTED
                // for the new one, and storing both would briefly save the old value.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    String selectedEx = extensionCombo.getSelectedItem().toString();
                    App.settings().put(SettingsFile.insert("", (22 * 15 + (4 + (4 + 4))) / (15 << 2), 78), selectedEx);
                }
            }
        });
        extensionCombo.setFont(new Font(SettingsFile.insert("", 42 + (3 + (3 + 42)), 53), Font.BOLD, 12));
        extensionCombo.setBounds(275, 130, 60, 20);
        mainPanel.add(extensionCombo);

        // Icon-only label that opens the settings window; the start button disables it while
        // running, and its handlers then do nothing.
        settingsLabel = new JLabel();
        settingsLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!App.isVerified()) {
                    Dialogs.showError(App.lastIndexOf((23 + (23 << 2) + (4 + 4)) / (5 << 2), ""));
                    App.exit();
                    return;
                }
                if (!settingsLabel.isEnabled()) return;

                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    // Opens the settings window through App.getWindow; this frame is not closed
                    // here.
                    App.getWindow(App.BackupSlot.SETTINGS).open();
                }
            }
            @Override
            public void mouseEntered(MouseEvent e) {
                if (!App.isVerified()) return;
                if (!settingsLabel.isEnabled()) return;
                settingsLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            @Override
            public void mouseExited(MouseEvent e) {
                if (!App.isVerified()) return;
                if (!settingsLabel.isEnabled()) return;
                settingsLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        settingsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        settingsLabel.setBounds(440, 125, 30, 30);
        settingsLabel.setIcon(App.ui().loadIcon(App.lastIndexOf(56 + (44 + (56 + 44)), "")));
        mainPanel.add(settingsLabel);

        // Spinner ranges: days 0..32767, hours 0..24, minutes and seconds 0..60. A value such as
        // 60 minutes is allowed, and getIntervalSeconds simply adds it as 3600 seconds.
        daysSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 32767, 1));
        daysSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (!App.isVerified()) {
                    Dialogs.showError(decodeString(113 + (20 + (20 + 113)), ""));
                    App.exit();
                    return;
                }
                // Each spinner listener recomputes the whole interval from all four spinners
                // instead of saving its own field, so the stored value is always a total in
                // seconds; programmatic setValue calls fire this too.
                int seconds = getIntervalSeconds();
                App.settings().put(SettingsFile.insert("", 45 + (70 + (70 + 45)), 105), seconds);
            }
        });
        daysSpinner.setFont(new Font(ZipArchiver.substring("", 37 + (34 + (34 + 37))), Font.PLAIN, 12));
        daysSpinner.setBounds(140, 170, 45, 20);
        mainPanel.add(daysSpinner);

        JLabel daysLabel = new JLabel(decodeString((21 * 13 + (4 + (4 + 4))) / (13 << 2), ""));
        daysLabel.setHorizontalAlignment(SwingConstants.CENTER);
        daysLabel.setForeground(new Color(210, 210, 210));
        daysLabel.setFont(new Font(decodeString((19 * 15 + (4 << 2)) / (19 << 2), ""), Font.PLAIN, 13));
        daysLabel.setBounds(190, 170, 35, 20);
        mainPanel.add(daysLabel);

        // Hours allow 24, one more than the 0..23 that applyIntervalToSpinners produces, so 24 h
        // is saved as 86400 s and shown back as 1 day 0 h.
        hoursSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 24, 1));
        hoursSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (!App.isVerified()) {
                    Dialogs.showError(Main.replace("", 116 + (116 + 29) + 29));
                    App.exit();
                    return;
                }
                int seconds = getIntervalSeconds();
                App.settings().put(ZipArchiver.substring("", (10 + (10 << 2) + (4 + 4)) / (5 + 5)), seconds);
            }
        });
        hoursSpinner.setFont(new Font(ZipArchiver.substring("", 21 + (27 + (21 + 27))), Font.PLAIN, 12));
        hoursSpinner.setBounds(230, 170, 45, 20);
        mainPanel.add(hoursSpinner);

        JLabel hoursLabel = new JLabel(ZipArchiver.substring("", ((18 << 3) + (4 + 4)) / (18 + 18)));
        hoursLabel.setHorizontalAlignment(SwingConstants.CENTER);
        hoursLabel.setForeground(new Color(210, 210, 210));
        hoursLabel.setFont(new Font(SettingsFile.insert("", (21 + ((21 + 21) + ((21 + 21) + (21 + 21))) + (4 << 2)) / (21 << 2), 32), Font.PLAIN, 13));
        hoursLabel.setBounds(280, 170, 35, 20);
        mainPanel.add(hoursLabel);

        // Minutes and seconds may reach 60 in the same way, and on the next load they come back
        // moved into the next larger unit.
        minutesSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 60, 1));
        minutesSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (!App.isVerified()) {
                    Dialogs.showError(SettingsFile.insert("", (6 + (6 << 2) + (3 + 3)) / (6 + 6), 5));
                    App.exit();
                    return;
                }
                int seconds = getIntervalSeconds();
                App.settings().put(App.lastIndexOf(102 + (102 + 10) + 10, ""), seconds);
            }
        });
        minutesSpinner.setFont(new Font(ZipArchiver.substring("", 117 + 16 + 16 + 117), Font.PLAIN, 12));
        minutesSpinner.setBounds(320, 170, 45, 20);
        mainPanel.add(minutesSpinner);

        JLabel minutesLabel = new JLabel(SettingsFile.insert("", 43 + 30 + 30 + 43, 19));
        minutesLabel.setHorizontalAlignment(SwingConstants.CENTER);
        minutesLabel.setForeground(new Color(210, 210, 210));
        minutesLabel.setFont(new Font(ZipArchiver.substring("", 44 + (11 + (11 + 44))), Font.PLAIN, 13));
        minutesLabel.setBounds(370, 170, 35, 20);
        mainPanel.add(minutesLabel);

        secondsSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 60, 1));
        secondsSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (!App.isVerified()) {
                    Dialogs.showError(Main.replace("", 23 + (18 + (23 + 18))));
                    App.exit();
                    return;
                }
                int seconds = getIntervalSeconds();
                App.settings().put(Main.replace("", 34 + (126 + (34 + 126))), seconds);
            }
        });
        secondsSpinner.setFont(new Font(Main.replace("", 25 + (18 + 25) + 18), Font.PLAIN, 12));
        secondsSpinner.setBounds(410, 170, 45, 20);
        mainPanel.add(secondsSpinner);

        JLabel secondsLabel = new JLabel(ZipArchiver.substring("", (23 + (23 << 2) + (4 + (4 + 4))) / (23 + (23 + 23))));
        secondsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        secondsLabel.setForeground(new Color(210, 210, 210));
        secondsLabel.setFont(new Font(decodeString(57 + (111 + (57 + 111)), ""), Font.PLAIN, 13));
        secondsLabel.setBounds(460, 170, 35, 20);
        mainPanel.add(secondsLabel);

        // One button both starts and stops, choosing by the running flag; its text is swapped at
        // each change.
        startButton = new JButton(ZipArchiver.substring("", (7 + ((7 + 7) + ((7 + 7) + (7 + 7))) + (4 + 4)) / (7 + 7)));
        // The hover listener only swaps the cursor and skips a disabled button, so a locked button
        // keeps the default cursor.
        startButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                if (!App.isVerified()) return;
                if (!startButton.isEnabled()) return;
                startButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            @Override
            public void mouseExited(MouseEvent e) {
                if (!App.isVerified()) return;
                if (!startButton.isEnabled()) return;
                startButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!App.isVerified()) {
                    Dialogs.showError(App.lastIndexOf((21 + (21 + 21) + (4 + 4)) / (21 + 21), ""));
                    App.exit();
                    return;
                }
                if (!startButton.isEnabled()) return;
                App.ui().playSoundAsync(Main.replace("", 44 + 11 + 11 + 44));
                if (!running) {
                    String sourceText = sourceField.getText();
                    // An empty source is reported; it can only be filled through browse, since the
                    // field is read-only.
                    if (sourceText.isEmpty()) {
                        Dialogs.showError(Main.replace("", (21 * 13 + (4 + (4 + 4))) / (21 + (21 + 21))));
                        return;
                    }
                    File sourceFile = new File(sourceText);
                    // The base name is the text after the last platform separator. When there is
                    // no separator, lastIndexOf gives -1 and the index becomes 0, so the whole
                    // text is used.
                    String baseName = sourceText.substring(sourceText.lastIndexOf(File.separator) + 1);
                    // Only a regular file loses its extension: report.txt becomes report, while a
                    // directory named photos.v2 keeps the dot because isFile is false for it.
                    if (sourceFile.isFile() && baseName.lastIndexOf(".") >= 0)
                        baseName = baseName.substring(0, baseName.lastIndexOf("."));
                    String destText = destinationField.getText();
                    if (destText.isEmpty()) {
                        Dialogs.showError(decodeString(7 + (24 + 7) + 24, ""));
                        return;
                    }
                    // A zero interval ends the start with no dialog; scheduleAtFixedRate would
                    // reject a zero period.
                    if (getIntervalSeconds() == 0) return;
                    String name = nameField.getText();
                    // A typed name must pass App.isValidName; an empty name skips the check and
                    // the base name is used.
                    if (!name.isEmpty() && !App.isValidName(name)) {
                        Dialogs.showError(Main.replace("", 51 + (89 + (89 + 51))));
                        return;
                    }
                    String ext = extensionCombo.getSelectedItem().toString();
                    String finalName = name.isEmpty() ? baseName : name;
                    // File inserts the separator between folder and name, so folder /backups, base
                    // name report and suffix S give /backups/reportS.
                    File destFile = new File(destText, finalName + ext);
                    Path sourcePath = sourceFile.toPath();
                    Path destPath = destFile.toPath();
                    // If the target exists and the overwrite setting is off, the user is asked.
                    // Yes turns the setting on for later runs; any other answer logs in red and
                    // returns with running unchanged.
                    if (destFile.exists()) {
                        if (!App.settings().getBoolean(decodeString(53 + (21 + (53 + 21)), ""))) {
                            int result = Dialogs.askConfirm(Main.replace("", (10 + (10 << 2) + (3 + 3)) / (10 + 10)));
                            if (result == JOptionPane.YES_OPTION) {
                                overwriteCheckBox.setSelected(true);
                                App.settings().put(App.lastIndexOf(17 + (42 + 17 + 42), ""), true);
                            } else {
                                App.ui().appendColoredText(logPane, new Color(255, 20, 0), App.timestamp() + decodeString(((21 << 2) + (4 + 4)) / (4 << 2), ""));
                                return;
                            }
                        }
                    }
                    // The start is committed from here: the flag is set, the controls are locked,
                    // the name is saved, and then the timer is armed.
                    running = !running;
                    startButton.setText(App.lastIndexOf((12 + (12 << 2) + (4 + (4 + 4))) / (12 << 2), ""));
                    // Locks every input, the cancel button included, so paths, name, suffix and
                    // interval cannot change during a scheduled run; the stop branch re-enables
                    // the same list.
                    sourceBrowseLabel.setEnabled(false);
                    destinationBrowseLabel.setEnabled(false);
                    overwriteCheckBox.setEnabled(false);
                    cancelButton.setEnabled(false);
                    nameField.setEnabled(false);
                    extensionCombo.setEnabled(false);
                    settingsLabel.setEnabled(false);
                    daysSpinner.setEnabled(false);
                    hoursSpinner.setEnabled(false);
                    minutesSpinner.setEnabled(false);
                    secondsSpinner.setEnabled(false);
                    // The name is saved only here, so a name typed but never started with is not
                    // saved.
                    App.settings().put(decodeString(34 + (115 + (34 + 115)), ""), nameField.getText());
                    App.ui().appendColoredText(logPane, new Color(255, 240, 0), App.timestamp() + App.lastIndexOf(38 + (17 + (38 + 17)), "") + App.formatDuration(getIntervalSeconds()));
                    // The first backup runs one full interval after this, not at once.
                    scheduleBackup(sourcePath, destPath);
                } else {
                    // Stopping cancels the pending timer. copyFiles checks running again after its
                    // zip, so with the flag now false it makes no new Timer.
                    running = !running;
                    stopSchedule();
                    // Restores the start label, logs the stop, and re-enables exactly the controls
                    // the start branch disabled.
                    startButton.setText(SettingsFile.insert("", 61 + (18 + (18 + 61)), 119));
                    App.ui().appendColoredText(logPane, new Color(255, 240, 0), App.timestamp() + ZipArchiver.substring("", 6 + (10 + (10 + 6))));
                    sourceBrowseLabel.setEnabled(true);
                    destinationBrowseLabel.setEnabled(true);
                    overwriteCheckBox.setEnabled(true);
                    cancelButton.setEnabled(true);
                    nameField.setEnabled(true);
                    extensionCombo.setEnabled(true);
                    settingsLabel.setEnabled(true);
                    daysSpinner.setEnabled(true);
                    hoursSpinner.setEnabled(true);
                    minutesSpinner.setEnabled(true);
                    secondsSpinner.setEnabled(true);
                }
            }
        });
        startButton.setFont(new Font(SettingsFile.insert("", (9 + ((9 + 9) + ((9 + 9) + (9 + 9))) + (4 + (4 + 4))) / (7 << 2), 52), Font.BOLD, 11));
        startButton.setBounds(200, 210, 90, 20);
        mainPanel.add(startButton);

        cancelButton = new JButton(App.lastIndexOf((10 + 10 + (10 << 2) + (3 + 3)) / (6 + (6 + 6)), ""));
        cancelButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                if (!App.isVerified()) return;
                if (!cancelButton.isEnabled()) return;
                cancelButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            @Override
            public void mouseExited(MouseEvent e) {
                if (!App.isVerified()) return;
                if (!cancelButton.isEnabled()) return;
                cancelButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!App.isVerified()) {
                    Dialogs.showError(SettingsFile.insert("", (6 + (6 << 2) + (3 + 3)) / (6 + (6 + 6)), 9));
                    App.exit();
                    return;
                }
                // Cancel is refused while running; the start branch also disables the button then.
                if (running) return;
                App.ui().playSoundAsync(decodeString(112 + (31 + (112 + 31)), ""));
                // Clears a boolean setting, disposes this frame and opens the SETUP window in its
                // place.
                App.settings().put(ZipArchiver.substring("", 125 + (52 + (52 + 125))), false);
                close();
                App.getWindow(App.BackupSlot.SETUP).open();
            }
        });
        cancelButton.setFont(new Font(decodeString((15 + (15 + 15) + (4 + 4)) / (4 + (4 + 4)), ""), Font.BOLD, 11));
        cancelButton.setBounds(330, 210, 90, 20);
        mainPanel.add(cancelButton);

        // Nearly transparent green text (alpha 40) on the panel color; a left click opens a fixed
        // URI in the default browser through Desktop.
        JLabel linkLabel = new JLabel(decodeString(10 + (61 + 10 + 61), ""));
        linkLabel.setOpaque(true);
        linkLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!App.isVerified()) {
                    Dialogs.showError(decodeString(82 + (31 + (82 + 31)), ""));
                    App.exit();
                    return;
                }
                if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {
                    try {
                        URI uri = new URI(App.lastIndexOf((15 * 9 + (4 + (4 + 4))) / (9 << 2), ""));
                        // Desktop.browse can throw IOException when no browser can be launched;
                        // both failure kinds are only logged, and the frame stays as it was.
                        Desktop.getDesktop().browse(uri);
                    } catch (IOException ex) {
                        App.logError(ex);
                    } catch (URISyntaxException ex) {
                        App.logError(ex);
                    }
                }
            }
            @Override
            public void mouseEntered(MouseEvent e) {
                if (!App.isVerified()) return;
                linkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            @Override
            public void mouseExited(MouseEvent e) {
                if (!App.isVerified()) return;
                linkLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        linkLabel.setBackground(new Color(45, 45, 45));
        linkLabel.setForeground(new Color(0, 255, 0, 40));
        linkLabel.setFont(new Font(SettingsFile.insert("", 30 + (35 + (30 + 35)), 114), Font.BOLD | Font.ITALIC, 18));
        linkLabel.setHorizontalAlignment(SwingConstants.CENTER);
        linkLabel.setBounds(130, 235, 360, 40);
        mainPanel.add(linkLabel);

        // Log area: logPane sits in this scroll pane, and each status line is appended through
        // App.ui().appendColoredText, in yellow, orange, green or red depending on the event.
        logScroll = new JScrollPane();
        logScroll.setOpaque(true);
        logScroll.setBorder(new TitledBorder(new LineBorder(new Color(0, 255, 255), 1, true), App.lastIndexOf(30 + (30 + 59 + 59), ""), TitledBorder.LEADING, TitledBorder.TOP, null, Color.CYAN));
        logScroll.setBackground(new Color(45, 45, 45));
        logScroll.setBounds(20, 280, 630, 250);
        mainPanel.add(logScroll);

        logPane = new JTextPane();
        // Not editable, so only appended log lines change its content.
        logPane.setEditable(false);
        logPane.setFont(new Font(App.lastIndexOf(16 + (33 + (16 + 33)), ""), Font.PLAIN, 13));
        logPane.setBackground(new Color(45, 45, 45));
        logPane.setForeground(new Color(160, 160, 160));
        logPane.setCaretColor(new Color(160, 160, 160));
        logPane.setSelectionColor(new Color(50, 50, 50));
        logScroll.setViewportView(logPane);
    }

    /**
     * Shows a chosen path and saves it at once, so the setting and the read-only field always
     * agree.
     */
    @Override
    public void onSourceChosen(String path) {
        sourceField.setText(path);
        App.settings().put(Main.replace("", 22 + (87 + (22 + 87))), path);
    }

    @Override
    public void onDestinationChosen(String path) {
        // Same as onSourceChosen, for the destination folder.
        destinationField.setText(path);
        App.settings().put(App.lastIndexOf(13 + (50 + (13 + 50)), ""), path);
    }

    /**
     * Arms one new Timer whose first run comes after interval seconds. The fixed-rate repeat never
     * fires, because each run's copyFiles cancels the timer and calls this method again if still
     * running. The delay therefore counts from the end of the previous zip: with 60 s and a 20 s
     * zip, rounds start at 60 s and at 140 s.
     */
    public void scheduleBackup(Path source, Path destination) {
        // Read from the spinners at each call. They stay disabled while running, so every round
        // uses the value set at start.
        int interval = getIntervalSeconds();

        scheduler = new Timer();
        scheduler.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                App.ui().appendColoredText(logPane, new Color(255, 180, 0), App.timestamp() + App.lastIndexOf(31 + (84 + 31) + 84, ""));
                // The zip runs on its own thread, so the Timer thread is not held for the length
                // of the zip.
                Thread copyThread = new Thread(this::copyFiles);
                copyThread.start();
            }

            private void copyFiles() {
                // Start is disabled during the zip, so the user cannot stop in the middle of a
                // round; it is re-enabled after the round.
                startButton.setEnabled(false);
                // Cancelling here ends the fixed-rate repeat, so rounds never overlap; the next
                // one comes only from the reschedule below.
                stopSchedule();
                App.zipper().zipDirectory(source, destination);
                App.ui().playSoundAsync(decodeString(18 + (92 + (18 + 92)), ""));
                App.ui().appendColoredText(logPane, new Color(0, 255, 100), App.timestamp() + decodeString(90 + (60 + (60 + 90)), ""));
                // running is checked again after the zip; when it is false, no new Timer is made
                // and the schedule ends.
                if (running) scheduleBackup(source, destination);
                startButton.setEnabled(true);
            }
        }, 1000L * interval, 1000L * interval);
    }

    /**
     * Requires that scheduleBackup ran first, since scheduler is null until then; cancelling an
     * already cancelled Timer has no further effect.
     */
    public void stopSchedule() {
        scheduler.cancel();
    }

    /**
     * Copies the stored values into the controls. open() calls it, so each reopen syncs the frame
     * again with the settings.
     */
    public void loadSettings() {
        String currentSource = App.settings().getString(Main.replace("", (20 * 10 + (4 << 2)) / (10 << 2)));
        sourceField.setText(currentSource);
        String currentDestination = App.settings().getString(decodeString(87 + (26 + (26 + 87)), ""));
        destinationField.setText(currentDestination);
        // The name is loaded only into an empty field, so a name typed earlier in this session
        // survives close and reopen.
        if (nameField.getText().isEmpty()) {
            String currentName = App.settings().getString(decodeString(77 + (56 + (77 + 56)), ""));
            nameField.setText(currentName);
        }
        boolean overwriteIsChecked = App.settings().getBoolean(App.lastIndexOf(19 + (71 + (19 + 71)), ""));
        overwriteCheckBox.setSelected(overwriteIsChecked);
        // Falls back to a fixed default suffix when none is stored. A value not among the four
        // items leaves the selection unchanged, because a non-editable JComboBox ignores unknown
        // items.
        String lastExt = App.settings().hasKey(decodeString(14 + (14 + 124 + 124), "")) ? App.settings().getString(ZipArchiver.substring("", ((9 << 3) + (4 << 2)) / (9 << 2))) : SettingsFile.insert("", 27 + (15 + (27 + 15)), 60);
        extensionCombo.setSelectedItem(lastExt);
        // Runs last, and its setValue calls fire the spinner listeners, which save the interval
        // again.
        applyIntervalToSpinners();
    }

    /**
     * Sums the four spinners into seconds: 1 d, 2 h, 3 min, 4 s gives 86400 + 7200 + 180 + 4 =
     * 93784. The > 0 guards only skip zeros, since no spinner goes below 0.
     */
    private int getIntervalSeconds() {
        int seconds = 0;
        // Each value is parsed from its text form; the number models hold whole numbers in the
        // ranges set above.
        int days = Integer.parseInt(daysSpinner.getValue().toString());
        int hours = Integer.parseInt(hoursSpinner.getValue().toString());
        int minutes = Integer.parseInt(minutesSpinner.getValue().toString());
        int sec = Integer.parseInt(secondsSpinner.getValue().toString());
        if (days > 0)
            seconds = seconds + (days * 24 * 60 * 60);
        if (hours > 0)
            seconds = seconds + (hours * 60 * 60);
        if (minutes > 0)
            seconds = seconds + (minutes * 60);
        if (sec > 0)
            seconds = seconds + sec;
        return seconds;
    }

    /**
     * Splits the stored total back across the spinners with % and /. 93784 gives 4 s, then 1563
     * min gives 3 min, 26 h gives 2 h, and 1 day. With no stored key, every spinner becomes 0.
     */
    private void applyIntervalToSpinners() {
        int totalSeconds = App.settings().hasKey(decodeString(((20 << 2) + (4 + 4)) / (4 << 2), "")) ? App.settings().getInt(decodeString(16 + (61 + 16 + 61), "")) : 0;
        int seconds = totalSeconds % 60;
        // Each setValue that changes a value fires that spinner's listener. The last one to fire
        // sees all four new values, so the saved total ends equal to the one just split.
        secondsSpinner.setValue(seconds);
        int totalMinutes = totalSeconds / 60;
        int minutes = totalMinutes % 60;
        minutesSpinner.setValue(minutes);
        int totalHours = totalMinutes / 60;
        int hours = totalHours % 24;
        hoursSpinner.setValue(hours);
        int days = totalHours / 24;
        daysSpinner.setValue(days);
    }

    /**
     * Transforms text one character at a time. Each char is XORed with the current salt masked to
     * 0x5F, then salt grows by 7. The same inputs always give the same result, and feeding the
     * output back with the same salt restores the input. The result is interned, so equal results
     * share one String instance.
     */
    public static String decodeString(int salt, String text) {
        // The first character uses salt minus one: salt 10 gives the keys 9, 16, 23 and so on
        // before masking.
        salt--;
        // toCharArray returns a new array, and data and buf name that same array, so the work
        // never touches the caller's string.
        char data[] = text.toCharArray(), buf[] = data;
        int i = 0, len = buf.length, lastIdx;
        // By precedence this is ((4 << 5) - 1) ^ 0x20 = 127 ^ 32 = 95, or 0x5F. The XOR can flip
        // bits 0-4 and 6, but never bit 5 or any bit above 6.
        int modeMask = (4 << 4 + 1) - 1 ^ 0x20;
        for (; i != len;) {
            lastIdx = i;
            // Masking keeps each key in 0..95, so a character below 128 stays below 128 after the
            // XOR, even when salt is negative.
            char c = (char) (buf[lastIdx] ^ (salt & modeMask));
            salt += 7;
            i++;
            buf[lastIdx] = c;
        }
        lastIdx = i;
        // Builds the string from the whole buffer, so the result always has the same length as the
        // input.
        return String.valueOf(buf, 0, len).intern();
    }
}
