/*
 * An undecorated Swing window lets the user pick a backup source and destination, set an archive
 * name, extension and overwrite choice, and then zip the source on a background thread while
 * coloured lines go to a log pane. The constructor builds every component with absolute bounds on
 * a null layout and wires listeners; open() calls loadSettings() before showing the frame so
 * stored values appear. Choices are written to App.settings() as they change, and paths arrive
 * through onSourceChosen and onDestinationChosen. Most handlers first check App.isVerified();
 * press, click and action handlers then show an error and exit, while hover handlers just return.
 * The busy flag, raised when a backup starts and cleared by the worker thread, blocks minimize and
 * cancel in between.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

import me.TelmeRen.asyncbackup.Main;

public class BackupFrame2 extends JFrame implements SplashControl {
    /**
     * Where the left button was pressed inside the title bar, in title-bar coordinates. Dragging
     * subtracts these from the pointer's screen position so the window keeps the same grab point
     * under the cursor.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;
    private JPanel contentPanel;
    private JTextField sourcePathField;
    private JLabel sourceBrowseLabel;
    private JTextField targetPathField;
    private JLabel targetBrowseLabel;
    private JCheckBox overwriteCheckBox;
    private JLabel settingsLabel;
    private JTextField nameField;
    private JComboBox<String> extensionComboBox;
    private JButton startButton;
    private JButton cancelButton;
    private JScrollPane logScrollPane;
    private JTextPane logPane;
    /**
     * True from the moment a backup is started until the worker thread re-enables the controls.
     * Minimize and cancel refuse to act while it is set.
     */
    private boolean busy = false;

    @Override
    public void open() {
        // Settings are reloaded on every open, not only at construction, so values stored while
        // another window was showing are picked up here.
        loadSettings();
        setVisible(true);
    }

    @Override
    public void close() {
        // After dispose the frame is no longer displayable, which is what isOpen reports.
        dispose();
    }

    @Override
    public boolean isOpen() {
        return isDisplayable();
    }

    @Override
    public void onSourceChosen(String path) {
        // The field is read-only, so this callback and loadSettings are the only writers shown;
        // the path is also stored in settings so it outlives this window.
        sourcePathField.setText(path);
        App.settings().put(App.lastIndexOf(22 + (22 + 111 + 111), ""), path);
    }

    @Override
    public void onDestinationChosen(String path) {
        // Same pattern as the source callback: display the directory, then persist it under its
        // own settings key.
        targetPathField.setText(path);
        App.settings().put(ZipArchiver.substring("", 14 + (39 + (39 + 14))), path);
    }

    /**
     * Builds the entire component tree in one pass. Every field that loadSettings and the
     * listeners touch is assigned here, so loadSettings can only run after the constructor
     * finishes.
     */
    public BackupFrame2() {
        setTitle(SettingsFile.insert("", ((20 << 4) + (4 + (4 + 4))) / (20 + (20 + 20)), 62));
        setSize(670, 500);
        setLocationRelativeTo(null);
        // Removing the native decoration must happen before the frame is first made displayable;
        // the custom title bar below replaces the lost move, minimize and close controls.
        setUndecorated(true);
        // A fully transparent frame background (alpha 0) lets only the opaque content panel show.
        setBackground(new Color(0, 0, 0, 0));
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setIconImage(App.ui().loadIcon(TextUtil.endsWith(12 + 54 + 54 + 12, "")).getImage());

        contentPanel = new JPanel();
        contentPanel.setOpaque(true);
        contentPanel.setBorder(new MatteBorder(0, 1, 1, 1, new Color(5, 5, 5)));
        contentPanel.setBackground(new Color(45, 45, 45));
        // With no layout manager, each child must receive setBounds or it stays zero-sized and
        // invisible; the coordinates below assume the fixed 670 by 500 frame size.
        contentPanel.setLayout(null);
        setContentPane(contentPanel);

        // Title bar; dragging it moves the undecorated window
        JPanel titleBar = new JPanel();
        titleBar.setOpaque(true);
        titleBar.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent me) {
                // Dragging does nothing until App.isVerified() is true; unlike the buttons, this
                // handler does not exit.
                if (!App.isVerified()) {
                    return;
                }
                // getModifiers() is compared for equality, so the drag only starts when button 1
                // is pressed with no other button or modifier key held, for example Shift-drag is
                // ignored.
                if (me.getModifiers() == InputEvent.BUTTON1_MASK) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    // The title bar sits at (0,0) of an undecorated frame, so its local
                    // coordinates equal the offset from the window's top-left corner.
                    dragOffsetX = me.getX();
                    dragOffsetY = me.getY();
                }
            }

            @Override
            public void mouseReleased(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (me.getModifiers() == InputEvent.BUTTON1_MASK) {
                    // Restores the normal cursor that the press switched to the move cursor.
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    repaint();
                }
            }
        });
        titleBar.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (me.getModifiers() == InputEvent.BUTTON1_MASK) {
                    int x = me.getXOnScreen();
                    int y = me.getYOnScreen();
                    // Example: a press at (100, 10) in the bar with the pointer now at screen
                    // (600, 300) places the window at (500, 290), keeping the pressed point under
                    // the pointer.
                    setLocation(x - dragOffsetX, y - dragOffsetY);
                }
            }
        });
        titleBar.setBackground(new Color(255, 120, 0));
        // Spans the full 670-pixel frame width, 30 pixels high; the logo, title, minimize and exit
        // labels are laid out inside it.
        titleBar.setBounds(0, 0, 670, 30);
        titleBar.setLayout(null);
        contentPanel.add(titleBar);

        JLabel logoLabel = new JLabel();
        logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        logoLabel.setBounds(5, 0, 30, 30);
        logoLabel.setIcon(App.ui().loadIcon(ZipArchiver.substring("", (10 * 10 + (2 + 2)) / (10 + 10))));
        titleBar.add(logoLabel);

        JLabel titleLabel = new JLabel(TextUtil.endsWith((17 * 15 + (4 + (4 + 4))) / (15 + (15 + 15)), ""));
        titleLabel.setFont(new Font(App.lastIndexOf(27 + (27 + (27 + 27)), ""), Font.BOLD | Font.ITALIC, 17));
        titleLabel.setForeground(Color.BLACK);
        titleLabel.setBounds(40, 0, 300, 30);
        titleBar.add(titleLabel);

        // A plain label used as a button: clicks minimize, and the mouse handlers change its
        // background to give press and hover feedback.
        JLabel minimizeLabel = new JLabel("");
        minimizeLabel.setOpaque(true);
        minimizeLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                // Minimizing is refused while a backup runs.
                if (busy) {
                    return;
                }
                if (me.getModifiers() == InputEvent.BUTTON1_MASK) {
                    setState(JFrame.ICONIFIED);
                }
            }

            @Override
            public void mousePressed(MouseEvent me) {
                // A press while unverified shows an error and exits the application, whereas the
                // other handlers of this label just return.
                if (!App.isVerified()) {
                    Dialogs.showError(ZipArchiver.substring("", ((8 << 2) + (4 + 4)) / (4 << 2)));
                    App.exit();
                    return;
                }
                if (busy) {
                    return;
                }
                if (me.getModifiers() == InputEvent.BUTTON1_MASK) {
                    // Pressed shade; release and exit go back to the resting colour set below,
                    // entering uses a shade in between.
                    minimizeLabel.setBackground(new Color(255, 150, 0));
                }
            }

            @Override
            public void mouseReleased(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (busy) {
                    return;
                }
                if (me.getModifiers() == InputEvent.BUTTON1_MASK) {
                    minimizeLabel.setBackground(new Color(255, 120, 0));
                    repaint();
                }
            }

            @Override
            public void mouseEntered(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (busy) {
                    return;
                }
                minimizeLabel.setBackground(new Color(255, 140, 0));
            }

            @Override
            public void mouseExited(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (busy) {
                    return;
                }
                minimizeLabel.setBackground(new Color(255, 120, 0));
            }
        });

        // Resting colour, matching the title bar so the label blends in until hovered.
        minimizeLabel.setBackground(new Color(255, 120, 0));
        minimizeLabel.setBorder(null);
        minimizeLabel.setFont(new Font(TextUtil.endsWith(54 + (61 + (61 + 54)), ""), Font.BOLD, 25));
        minimizeLabel.setForeground(new Color(240, 240, 240));
        minimizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        minimizeLabel.setBounds(610, 0, 30, 30);
        titleBar.add(minimizeLabel);

        JLabel exitLabel = new JLabel("");
        exitLabel.setOpaque(true);
        // The exit label checks neither App.isVerified() nor busy, so it closes the application in
        // any state, including during a backup.
        exitLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                if (me.getModifiers() == InputEvent.BUTTON1_MASK) {
                    // A left click exits through App.exit() rather than disposing just this frame.
                    App.exit();
                }
            }

            @Override
            public void mousePressed(MouseEvent me) {
                if (me.getModifiers() == InputEvent.BUTTON1_MASK) {
                    exitLabel.setBackground(new Color(255, 10, 0));
                }
            }

            @Override
            public void mouseReleased(MouseEvent me) {
                if (me.getModifiers() == InputEvent.BUTTON1_MASK) {
                    exitLabel.setBackground(new Color(255, 120, 0));
                    repaint();
                }
            }

            @Override
            public void mouseEntered(MouseEvent me) {
                // Hover shade; the press uses a stronger red and release or exit go back to the
                // title-bar colour.
                exitLabel.setBackground(new Color(255, 60, 0));
            }

            @Override
            public void mouseExited(MouseEvent me) {
                exitLabel.setBackground(new Color(255, 120, 0));
            }
        });

        exitLabel.setBackground(new Color(255, 120, 0));
        exitLabel.setBorder(null);
        exitLabel.setFont(new Font(SettingsFile.insert("", 24 + (118 + (118 + 24)), 77), Font.BOLD, 15));
        exitLabel.setForeground(Color.BLACK);
        exitLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Minimize at 610 and exit at 640, each 30 wide, exactly fill the right end of the
        // 670-wide bar.
        exitLabel.setBounds(640, 0, 30, 30);
        titleBar.add(exitLabel);

        JLabel sourceLabel = new JLabel(ZipArchiver.substring("", (14 * 12 + (3 + (3 + 3))) / (14 + (14 + 14))));
        sourceLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        sourceLabel.setForeground(new Color(210, 210, 210));
        sourceLabel.setFont(new Font(App.lastIndexOf(((9 << 3) + (2 + 2)) / (9 + 9), ""), Font.PLAIN, 13));
        sourceLabel.setBounds(45, 60, 60, 20);
        contentPanel.add(sourceLabel);

        sourcePathField = new JTextField();
        // The user cannot type paths; they are set only by onSourceChosen and loadSettings, which
        // keeps the text equal to a chosen or stored path.
        sourcePathField.setEditable(false);
        sourcePathField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
        sourcePathField.setBackground(new Color(35, 35, 35));
        sourcePathField.setForeground(new Color(170, 170, 170));
        sourcePathField.setCaretColor(new Color(170, 170, 170));
        sourcePathField.setSelectionColor(new Color(80, 80, 80));
        sourcePathField.setFont(new Font(TextUtil.endsWith(34 + (17 + (34 + 17)), ""), Font.PLAIN, 12));
        sourcePathField.setBounds(115, 60, 400, 20);
        App.ui().setTooltip(sourcePathField, ZipArchiver.substring("", 22 + 78 + 78 + 22));
        contentPanel.add(sourcePathField);

        // A label acting as a button. It has no action events, so the click is handled in
        // mouseClicked, and each handler checks isEnabled itself so that disabling it during a
        // backup also silences these handlers.
        sourceBrowseLabel = new JLabel(ZipArchiver.substring("", ((6 << 2) + (2 + 2)) / (4 + 4)));
        sourceBrowseLabel.setOpaque(true);
        sourceBrowseLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (!sourceBrowseLabel.isEnabled()) {
                    return;
                }
                // Only a plain left click with no modifier proceeds, using the same exact
                // comparison as the title bar.
                if (me.getModifiers() != InputEvent.BUTTON1_MASK) {
                    return;
                }
                App.ui().playSoundAsync(ZipArchiver.substring("", 45 + (68 + 45 + 68)));
                // The source may be a file or a directory; the current field text is passed along
                // with the allowed selection kind, and the chosen path comes back through
                // onSourceChosen.
                App.ui().notifyPathChosen(App.PathKind.FILES_AND_DIRECTORIES, sourcePathField.getText());
            }

            @Override
            public void mousePressed(MouseEvent me) {
                if (!App.isVerified()) {
                    Dialogs.showError(App.lastIndexOf(28 + (28 + 107 + 107), ""));
                    App.exit();
                    return;
                }
                if (!sourceBrowseLabel.isEnabled()) {
                    return;
                }
                if (me.getModifiers() != InputEvent.BUTTON1_MASK) {
                    return;
                }
                // Press lowers the bevel and release raises it again, imitating a push button.
                sourceBrowseLabel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
            }

            @Override
            public void mouseReleased(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (!sourceBrowseLabel.isEnabled()) {
                    return;
                }
                if (me.getModifiers() != InputEvent.BUTTON1_MASK) {
                    return;
                }
                sourceBrowseLabel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
            }

            @Override
            public void mouseEntered(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (!sourceBrowseLabel.isEnabled()) {
                    return;
                }
                sourceBrowseLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                // Hover brightens the grey from 190 to 210; exiting restores 190, the resting
                // colour set below.
                sourceBrowseLabel.setBackground(new Color(210, 210, 210));
            }

            @Override
            public void mouseExited(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (!sourceBrowseLabel.isEnabled()) {
                    return;
                }
                sourceBrowseLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                sourceBrowseLabel.setBackground(new Color(190, 190, 190));
            }
        });
        // Initial raised bevel and resting grey, the states that mouseReleased and mouseExited
        // restore.
        sourceBrowseLabel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        sourceBrowseLabel.setBackground(new Color(190, 190, 190));
        sourceBrowseLabel.setFont(new Font(SettingsFile.insert("", ((11 << 3) + (3 + 3)) / (8 + 8), 22), Font.BOLD, 12));
        sourceBrowseLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sourceBrowseLabel.setBounds(525, 60, 70, 20);
        App.ui().setTooltip(sourceBrowseLabel, SettingsFile.insert("", 54 + (103 + (54 + 103)), 29));
        contentPanel.add(sourceBrowseLabel);

        JLabel targetLabel = new JLabel(ZipArchiver.substring("", 110 + (10 + (110 + 10))));
        targetLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        targetLabel.setForeground(new Color(210, 210, 210));
        targetLabel.setFont(new Font(TextUtil.endsWith(44 + (60 + (44 + 60)), ""), Font.PLAIN, 13));
        targetLabel.setBounds(45, 95, 60, 20);
        contentPanel.add(targetLabel);

        targetPathField = new JTextField();
        targetPathField.setEditable(false);
        targetPathField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
        targetPathField.setBackground(new Color(35, 35, 35));
        targetPathField.setForeground(new Color(170, 170, 170));
        targetPathField.setCaretColor(new Color(170, 170, 170));
        targetPathField.setSelectionColor(new Color(80, 80, 80));
        targetPathField.setFont(new Font(TextUtil.endsWith(63 + 56 + 63 + 56, ""), Font.PLAIN, 12));
        targetPathField.setBounds(115, 95, 400, 20);
        App.ui().setTooltip(targetPathField, SettingsFile.insert("", 27 + (27 + 106 + 106), 22));
        contentPanel.add(targetPathField);

        // Built the same way as the source browse label, but the handler below asks only for
        // directories.
        targetBrowseLabel = new JLabel(App.lastIndexOf(58 + (37 + (58 + 37)), ""));
        targetBrowseLabel.setOpaque(true);
        targetBrowseLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (!targetBrowseLabel.isEnabled()) {
                    return;
                }
                if (me.getModifiers() != InputEvent.BUTTON1_MASK) {
                    return;
                }
                App.ui().playSoundAsync(ZipArchiver.substring("", (15 + 15 + (15 << 2) + (4 + (4 + 4))) / (15 + (15 + 15))));
                // Unlike the source, the destination is limited to directories, since the archive
                // is created inside it.
                App.ui().notifyPathChosen(App.PathKind.DIRECTORIES, targetPathField.getText());
            }

            @Override
            public void mousePressed(MouseEvent me) {
                if (!App.isVerified()) {
                    // As with the other press handlers, failing verification shows an error and
                    // exits.
                    Dialogs.showError(Main.replace("", (18 + 18 + (18 << 2) + (4 + 4)) / (6 << 2)));
                    App.exit();
                    return;
                }
                if (!targetBrowseLabel.isEnabled()) {
                    return;
                }
                if (me.getModifiers() != InputEvent.BUTTON1_MASK) {
                    return;
                }
                targetBrowseLabel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
            }

            @Override
            public void mouseReleased(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (!targetBrowseLabel.isEnabled()) {
                    return;
                }
                if (me.getModifiers() != InputEvent.BUTTON1_MASK) {
                    return;
                }
                targetBrowseLabel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
            }

            @Override
            public void mouseEntered(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (!targetBrowseLabel.isEnabled()) {
                    return;
                }
                targetBrowseLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                targetBrowseLabel.setBackground(new Color(210, 210, 210));
            }

            @Override
            public void mouseExited(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (!targetBrowseLabel.isEnabled()) {
                    return;
                }
                targetBrowseLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                targetBrowseLabel.setBackground(new Color(190, 190, 190));
            }
        });
        // Same resting bevel and colour as the source browse label so both buttons look alike.
        targetBrowseLabel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        targetBrowseLabel.setBackground(new Color(190, 190, 190));
        targetBrowseLabel.setFont(new Font(Main.replace("", 51 + (18 + (51 + 18))), Font.BOLD, 12));
        targetBrowseLabel.setHorizontalAlignment(SwingConstants.CENTER);
        targetBrowseLabel.setBounds(525, 95, 70, 20);
        App.ui().setTooltip(targetBrowseLabel, ZipArchiver.substring("", (11 + (11 << 2) + (2 + 2)) / (5 + 5)));
        contentPanel.add(targetBrowseLabel);

        // The overwrite choice; the start handler reads a stored boolean to decide whether to ask
        // before replacing an existing archive.
        overwriteCheckBox = new JCheckBox(Main.replace("", 57 + (57 + 20 + 20)));
        overwriteCheckBox.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (!overwriteCheckBox.isEnabled()) {
                    return;
                }
                overwriteCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (!overwriteCheckBox.isEnabled()) {
                    return;
                }
                overwriteCheckBox.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        // Each toggle is written to settings immediately, so the choice persists even if no backup
        // is started.
        overwriteCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!App.isVerified()) {
                    Dialogs.showError(ZipArchiver.substring("", 22 + (10 + (22 + 10))));
                    App.exit();
                    return;
                }
                // Action events are not delivered to a disabled checkbox, so this check only
                // restates that; the checkbox is disabled while a backup runs.
                if (!overwriteCheckBox.isEnabled()) {
                    return;
                }
                boolean selected = overwriteCheckBox.isSelected();
                App.settings().put(ZipArchiver.substring("", 19 + (8 + (8 + 19))), selected);
            }
        });
        overwriteCheckBox.setOpaque(true);
        overwriteCheckBox.setBackground(new Color(45, 45, 45));
        overwriteCheckBox.setForeground(new Color(210, 210, 210));
        overwriteCheckBox.setFont(new Font(TextUtil.endsWith(22 + (19 + (22 + 19)), ""), Font.PLAIN, 12));
        overwriteCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
        overwriteCheckBox.setBounds(350, 130, 80, 20);
        App.ui().setTooltip(overwriteCheckBox, ZipArchiver.substring("", 58 + (73 + (73 + 58))), ZipArchiver.substring("", (12 + (12 << 2) + (3 + (3 + 3))) / (5 + (5 + 5))));
        contentPanel.add(overwriteCheckBox);

        settingsLabel = new JLabel();
        // Clicking opens the settings window through App.getWindow without closing this one.
        settingsLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                if (!App.isVerified()) {
                    Dialogs.showError(SettingsFile.insert("", 84 + (23 + (84 + 23)), 37));
                    App.exit();
                    return;
                }
                // Disabled during a backup like the other controls, so the settings window cannot
                // be opened mid-run from here.
                if (!settingsLabel.isEnabled()) {
                    return;
                }
                if (me.getModifiers() == InputEvent.BUTTON1_MASK) {
                    App.getWindow(App.BackupSlot.SETTINGS).open();
                }
            }

            @Override
            public void mouseEntered(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (!settingsLabel.isEnabled()) {
                    return;
                }
                settingsLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (!settingsLabel.isEnabled()) {
                    return;
                }
                settingsLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        settingsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        settingsLabel.setBounds(440, 125, 30, 30);
        settingsLabel.setIcon(App.ui().loadIcon(SettingsFile.insert("", (12 + (12 + 12) + (4 + 4)) / (4 + (4 + 4)), 107)));
        contentPanel.add(settingsLabel);

        JLabel nameLabel = new JLabel(ZipArchiver.substring("", 89 + (61 + (89 + 61))));
        nameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        nameLabel.setForeground(new Color(210, 210, 210));
        nameLabel.setFont(new Font(ZipArchiver.substring("", (9 + (18 + (18 + 18)) + (2 + 2)) / (7 + 7)), Font.PLAIN, 13));
        nameLabel.setBounds(45, 130, 60, 20);
        contentPanel.add(nameLabel);

        // The only editable text field; an empty value means the archive is named after the
        // source.
        nameField = new JTextField();
        nameField.setSelectionColor(new Color(80, 80, 80));
        nameField.setForeground(new Color(185, 185, 185));
        nameField.setFont(new Font(App.lastIndexOf(21 + (21 + 69 + 69), ""), Font.PLAIN, 12));
        nameField.setCaretColor(new Color(185, 185, 185));
        nameField.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
        nameField.setBackground(new Color(35, 35, 35));
        nameField.setBounds(115, 130, 150, 20);
        App.ui().setTooltip(nameField, SettingsFile.insert("", 26 + (42 + (26 + 42)), 30), TextUtil.endsWith(((9 << 3) + (4 + 4)) / (8 << 2), ""), "", SettingsFile.insert("", 81 + (29 + (81 + 29)), 52), SettingsFile.insert("", (6 + (6 + 6) + (4 + 4)) / (4 + (4 + 4)), 65), ZipArchiver.substring("", 75 + (13 + (13 + 75))));
        contentPanel.add(nameField);

        extensionComboBox = new JComboBox<>();
        // Four extension options; the chosen string is appended to the archive name as is, with
        // nothing added between them.
        String[] options = {ZipArchiver.substring("", (10 + 10 + (10 << 2) + (2 + 2)) / (10 + 10)), SettingsFile.insert("", 55 + (58 + (55 + 58)), 99), Main.replace("", (23 * 17 + (4 << 2)) / (23 << 2)), Main.replace("", 104 + (104 + 49) + 49)};
        for (String option : options) {
            extensionComboBox.addItem(option);
        }
        // A combo box reports a change as a DESELECTED event for the old item and a SELECTED event
        // for the new one; only SELECTED is stored, so each change writes once.
        extensionComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (!App.isVerified()) {
                    Dialogs.showError(SettingsFile.insert("", 28 + (28 + 124 + 124), 111));
                    App.exit();
                    return;
                }
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // getSelectedItem() is non-null here because the list was filled with items
                    // before the listener was added.
                    App.settings().put(ZipArchiver.substring("", 32 + (32 + 92 + 92)), extensionComboBox.getSelectedItem().toString());
                }
            }
        });
        extensionComboBox.setFont(new Font(SettingsFile.insert("", 53 + (80 + (80 + 53)), 17), Font.BOLD, 12));
        extensionComboBox.setBounds(275, 130, 60, 20);
        contentPanel.add(extensionComboBox);

        startButton = new JButton(App.lastIndexOf((6 + (6 << 2) + (3 + 3)) / (6 + (6 + 6)), ""));
        startButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (!startButton.isEnabled()) {
                    return;
                }
                startButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (!startButton.isEnabled()) {
                    return;
                }
                startButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        // Checks run in this order: verification, non-empty source, derived name, non-empty
        // target, valid custom name, and an existing archive. Any failure shows a dialog or a log
        // line and leaves the controls enabled.
        startButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!App.isVerified()) {
                    Dialogs.showError(SettingsFile.insert("", ((10 << 2) + (2 + 2)) / (4 + 4), 78));
                    App.exit();
                    return;
                }
                if (!startButton.isEnabled()) {
                    return;
                }
                App.ui().playSoundAsync(TextUtil.endsWith((22 * 12 + (4 + (4 + 4))) / (12 << 2), ""));
                String sourcePath = sourcePathField.getText();
                // An empty source means nothing has been chosen or stored yet.
                if (sourcePath.isEmpty()) {
                    Dialogs.showError(SettingsFile.insert("", 43 + (55 + 43) + 55, 97));
                    return;
                }
                File sourceFile = new File(sourcePath);
                // Takes the text after the last separator. Example: a source ending in "photos"
                // yields "photos"; with no separator, lastIndexOf returns -1, the start index
                // becomes 0, and the whole text is kept.
                String archiveName = sourcePath.substring(sourcePath.lastIndexOf(File.separator) + 1);
                // Only a regular file loses its extension; a directory named "v1.2" keeps its dot,
                // and "report.txt" becomes "report".
                if (sourceFile.isFile()) {
                    // Strip the extension of a single source file, if it has one
                    int dot = archiveName.lastIndexOf('.');
                    if (dot >= 0) {
                        archiveName = archiveName.substring(0, dot);
                    }
                }
                String targetPath = targetPathField.getText();
                if (targetPath.isEmpty()) {
                    Dialogs.showError(Main.replace("", 125 + (125 + 12 + 12)));
                    return;
                }
                String inputName = nameField.getText();
                // An empty name is allowed and falls back to the derived name; only a non-empty
                // one must pass App.isValidName.
                if (!inputName.isEmpty() && !App.isValidName(inputName)) {
                    Dialogs.showError(App.lastIndexOf(43 + (116 + (43 + 116)), ""));
                    return;
                }
                String extension = extensionComboBox.getSelectedItem().toString();
                // Example: destination directory "backups", empty name field, source "report.txt",
                // and extension E give the file "report" followed by E inside "backups".
                File archiveFile = new File(targetPath, (inputName.isEmpty() ? archiveName : inputName) + extension);
                Path sourcePathObj = sourceFile.toPath();
                Path archivePathObj = archiveFile.toPath();
                // When the archive already exists and the stored overwrite flag is false, the user
                // must confirm. Any answer other than YES logs a red line and aborts; with the
                // flag set, the existing file is passed on without asking.
                if (archiveFile.exists()) {
                    if (!App.settings().getBoolean(TextUtil.endsWith((18 * 11 + (4 + 4)) / (11 << 2), ""))) {
                        if (Dialogs.askConfirm(App.lastIndexOf(88 + (48 + (88 + 48)), "")) != JOptionPane.YES_OPTION) {
                            App.ui().appendColoredText(logPane, new Color(255, 20, 0), App.timestamp() + Main.replace("", 41 + (14 + (14 + 41))));
                            return;
                        }
                    }
                }
                // busy is set and every control disabled before the thread starts, so a second
                // start cannot be triggered and cancel, minimize and settings refuse to act while
                // the backup runs.
                busy = true;
                sourceBrowseLabel.setEnabled(false);
                targetBrowseLabel.setEnabled(false);
                overwriteCheckBox.setEnabled(false);
                startButton.setEnabled(false);
                cancelButton.setEnabled(false);
                nameField.setEnabled(false);
                extensionComboBox.setEnabled(false);
                settingsLabel.setEnabled(false);
                // Stores the name field as typed, including an empty value, so loadSettings can
                // restore it.
                App.settings().put(App.lastIndexOf(54 + (23 + (54 + 23)), ""), nameField.getText());
                // Amber line marking the start; the worker thread adds a green line when
                // zipDirectory returns.
                App.ui().appendColoredText(logPane, new Color(255, 180, 0), App.timestamp() + ZipArchiver.substring("", 12 + (36 + (12 + 36))));
                // Run the backup off the event thread, then re-enable the controls
                new Thread(() -> {
                    // The same call handles both a single file and a directory as the source.
                    App.zipper().zipDirectory(sourcePathObj, archivePathObj);
                    // The completion sound and green log line follow as soon as zipDirectory
                    // returns.
                    App.ui().playSoundAsync(Main.replace("", 90 + (36 + (36 + 90))));
                    App.ui().appendColoredText(logPane, new Color(0, 255, 100), App.timestamp() + App.lastIndexOf(50 + (50 + 22) + 22, ""));
                    // Controls are re-enabled only if busy is still set, and busy is cleared last,
                    // after every control is enabled again.
                    if (busy) {
                        sourceBrowseLabel.setEnabled(true);
                        targetBrowseLabel.setEnabled(true);
                        overwriteCheckBox.setEnabled(true);
                        startButton.setEnabled(true);
                        cancelButton.setEnabled(true);
                        nameField.setEnabled(true);
                        extensionComboBox.setEnabled(true);
                        settingsLabel.setEnabled(true);
                        busy = false;
                    }
                }).start();
            }
        });
        startButton.setBorder(null);
        startButton.setFont(new Font(ZipArchiver.substring("", 69 + (34 + (69 + 34))), Font.BOLD, 11));
        startButton.setBounds(200, 165, 90, 20);
        contentPanel.add(startButton);

        // Leaves this window for the main one; it is disabled and also checks busy, so it does
        // nothing during a backup.
        cancelButton = new JButton(App.lastIndexOf(40 + (62 + (40 + 62)), ""));
        cancelButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (!cancelButton.isEnabled()) {
                    return;
                }
                cancelButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                if (!cancelButton.isEnabled()) {
                    return;
                }
                cancelButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!App.isVerified()) {
                    Dialogs.showError(TextUtil.endsWith(14 + 31 + 31 + 14, ""));
                    App.exit();
                    return;
                }
                if (busy) {
                    return;
                }
                App.ui().playSoundAsync(TextUtil.endsWith((15 * 14 + (4 + (4 + 4))) / (15 << 2), ""));
                // Stores true under a settings key before leaving; the window is then disposed
                // before the main window is opened.
                App.settings().put(ZipArchiver.substring("", (7 + 7 + (7 << 2) + (3 + 3)) / (7 + 7)), true);
                close();
                App.getWindow(App.BackupSlot.MAIN).open();
            }
        });
        cancelButton.setBorder(null);
        cancelButton.setFont(new Font(TextUtil.endsWith((17 * 17 + (4 + (4 + 4))) / (17 + (17 + 17)), ""), Font.BOLD, 11));
        cancelButton.setBounds(330, 165, 90, 20);
        contentPanel.add(cancelButton);

        // A clickable credits line: a left click opens a URI in the platform's default browser.
        JLabel creditsLabel = new JLabel(Main.replace("", 23 + (126 + 23) + 126));
        creditsLabel.setOpaque(true);
        creditsLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                if (!App.isVerified()) {
                    Dialogs.showError(App.lastIndexOf((11 + (22 + (22 + 22)) + (2 + 2)) / (11 + 11), ""));
                    App.exit();
                    return;
                }
                if (me.getModifiers() == InputEvent.BUTTON1_MASK) {
                    try {
                        URI uri = new URI(TextUtil.endsWith(48 + (78 + (78 + 48)), ""));
                        // Desktop.browse can throw IOException, and the URI constructor can throw
                        // URISyntaxException; both are passed to App.logError and nothing is shown
                        // to the user.
                        Desktop.getDesktop().browse(uri);
                    } catch (IOException e) {
                        App.logError(e);
                    } catch (URISyntaxException e) {
                        App.logError(e);
                    }
                }
            }

            @Override
            public void mouseEntered(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                creditsLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseExited(MouseEvent me) {
                if (!App.isVerified()) {
                    return;
                }
                creditsLabel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        });
        creditsLabel.setBackground(new Color(45, 45, 45));
        // Alpha 40 of 255 keeps the credits text faint against the dark background.
        creditsLabel.setForeground(new Color(0, 255, 0, 40));
        creditsLabel.setFont(new Font(TextUtil.endsWith(27 + (35 + (27 + 35)), ""), Font.BOLD | Font.ITALIC, 18));
        creditsLabel.setHorizontalAlignment(SwingConstants.CENTER);
        creditsLabel.setBounds(130, 190, 360, 40);
        contentPanel.add(creditsLabel);

        logScrollPane = new JScrollPane();
        logScrollPane.setOpaque(true);
        // The cyan titled border frames the log area that fills the lower part of the window.
        logScrollPane.setBorder(new TitledBorder(new LineBorder(new Color(0, 255, 255), 1, true), SettingsFile.insert("", 80 + (51 + (80 + 51)), 80), TitledBorder.LEADING, TitledBorder.TOP, null, Color.CYAN));
        logScrollPane.setBackground(new Color(45, 45, 45));
        logScrollPane.setBounds(20, 230, 630, 250);
        contentPanel.add(logScrollPane);

        logPane = new JTextPane();
        // Read-only for the user; lines are added only through App.ui().appendColoredText with a
        // timestamp prefix and a colour per kind of message.
        logPane.setEditable(false);
        logPane.setFont(new Font(App.lastIndexOf(25 + (79 + 25 + 79), ""), Font.PLAIN, 13));
        logPane.setBackground(new Color(45, 45, 45));
        logPane.setForeground(new Color(160, 160, 160));
        logPane.setCaretColor(new Color(160, 160, 160));
        logPane.setSelectionColor(new Color(80, 80, 80));
        logScrollPane.setViewportView(logPane);
    }

    /**
     * Both path fields are overwritten from settings on every call, but the name is filled only
     * when the field is empty, so a name typed before the window was reopened survives.
     */
    public void loadSettings() {
        String savedSourcePath = App.settings().getString(Main.replace("", (11 * 9 + (4 + (4 + 4))) / (11 + (11 + 11))));
        sourcePathField.setText(savedSourcePath);
        String savedTargetPath = App.settings().getString(Main.replace("", 83 + (32 + 83 + 32)));
        targetPathField.setText(savedTargetPath);
        if (nameField.getText().isEmpty()) {
            String savedName = App.settings().getString(SettingsFile.insert("", ((14 << 3) + (4 + 4)) / (14 + 14), 91));
            nameField.setText(savedName);
        }
        // setSelected does not fire the checkbox's ActionListener, so loading the flag does not
        // write it straight back to settings.
        boolean savedOverwrite = App.settings().getBoolean(SettingsFile.insert("", 15 + (47 + (15 + 47)), 66));
        overwriteCheckBox.setSelected(savedOverwrite);
        String savedFormat;
        // When no extension has been stored yet, a default string is selected instead.
        if (App.settings().hasKey(App.lastIndexOf(12 + (12 + 22 + 22), ""))) {
            savedFormat = App.settings().getString(App.lastIndexOf((17 * 9 + (4 + 4)) / (17 + 17), ""));
        } else {
            savedFormat = TextUtil.endsWith(((8 << 2) + (3 + 3)) / (4 + (4 + 4)), "");
        }
        // On a non-editable combo box, a value that is not among the four options leaves the
        // selection unchanged. A value that differs from the current selection fires the item
        // listener, which stores it again.
        extensionComboBox.setSelectedItem(savedFormat);
    }
}
