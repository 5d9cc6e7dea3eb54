/*
 * Shows a borderless, draggable startup window whose single status line reports a paced sequence
 * of checks run on a background thread. open makes the frame visible and starts runChecksSafely,
 * which runs runChecks and ends the application if a checked exception escapes. runChecks tests
 * the connection, then file integrity, and can offer and install an update. It then either exits
 * after a series of red messages or marks the application ready and calls fadeOut. fadeOut lowers
 * the opacity, disposes this frame and opens the main or the setup window depending on two
 * settings values.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

import me.TelmeRen.asyncbackup.Main;

public class SplashFrame extends JFrame implements SplashControl
{
    /**
     * Position of the left-button press inside the title bar. It is stored on press and subtracted
     * from the cursor's screen position while dragging, so the window keeps the same grab point;
     * both start at 0.
     */
    private int dragOffsetX, dragOffsetY = 0;
    private JPanel contentPanel;
    /**
     * Every step of runChecks overwrites this label's text and color, so only the latest message
     * is visible.
     */
    private JLabel statusLabel;

    @Override
    public void open()
    {
        // The checks sleep between messages, so they run on a new thread rather than the caller's,
        // and the window keeps painting while they wait.
        setVisible(true);
        new Thread(this::runChecksSafely).start();
    }

    @Override
    public void close()
    {
        // After dispose the frame is no longer displayable, and that is what isOpen reports.
        dispose();
    }

    @Override
    public boolean isOpen()
    {
        return isDisplayable();
    }

    @Override
    public void onSourceChosen(String path)
    {
        // Ignored
    }

    @Override
    public void onDestinationChosen(String path)
    {
        // Ignored
    }

    /**
     * Every component gets absolute bounds because both panels use a null layout, and all of them
     * fit inside the fixed 295 by 170 frame.
     */
    public SplashFrame()
    {
        // Initialize main window
        setTitle(Main.replace("", ((20 * 12) + (4 << 2)) / (12 << 2)));
        setSize(295, 170);
        setLocationRelativeTo(null);
        // The frame must be undecorated before a translucent background color is set, or AWT
        // rejects the color; being undecorated also lets fadeOut change the opacity later.
        setUndecorated(true);
        setBackground(new Color(0, 0, 0, 0));
        // Closing through the window system ends the process, the same result as the close label,
        // which calls App.exit.
        setDefaultCloseOperation(EXIT_ON_CLOSE);

        // Initialize icon
        setIconImage(App.ui().loadIcon(App.lastIndexOf(((14 * 10) + (3 + (3 + 3))) / (10 + (10 + 10)), "")).getImage());

        // Initialize main content panel
        contentPanel = new JPanel();
        contentPanel.setOpaque(true);
        // Only the left, right and bottom edges get a border, since the title bar covers the top.
        contentPanel.setBorder(new MatteBorder(0, 1, 1, 1, new Color(5, 5, 5)));
        contentPanel.setBackground(new Color(45, 45, 45));
        contentPanel.setLayout(null);
        setContentPane(contentPanel);

        // Initialize title panel
        JPanel titlePanel = new JPanel();
        titlePanel.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                // The modifiers must equal the left-button mask exactly, so a press with another
                // button, or with Shift or Ctrl held, does not arm the move.
                if (e.getModifiers() == InputEvent.BUTTON1_MASK)
                {
                    // Set new cursor and setup relative offset
                    setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                    // Press point relative to the title bar, for example (40, 10).
                    dragOffsetX = e.getX();
                    dragOffsetY = e.getY();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                if (e.getModifiers() == InputEvent.BUTTON1_MASK)
                {
                    // Revert to old cursor and repaint
                    setCursor(Cursor.getDefaultCursor());
                    repaint();
                }
            }
        });
        titlePanel.addMouseMotionListener(new MouseMotionAdapter()
        {
            @Override
            public void mouseDragged(MouseEvent e)
            {
                // Check if left mouse has been pressed
                if (e.getModifiers() == InputEvent.BUTTON1_MASK)
                {
                    // Move the window along with the cursor
                    int posX = e.getXOnScreen();
                    int posY = e.getYOnScreen();
                    // With offsets (40, 10) and the cursor at screen (500, 300), the frame moves
                    // to (460, 290), which keeps the pressed point under the cursor.
                    setLocation(posX - dragOffsetX, posY - dragOffsetY);
                }
            }
        });
        titlePanel.setBackground(new Color(255, 120, 0));
        // The bar spans the full frame width; the minimize and close labels, each 30 wide, fill
        // its right end from x 235 and 265 up to exactly 295.
        titlePanel.setBounds(0, 0, 295, 30);
        titlePanel.setLayout(null);
        contentPanel.add(titlePanel);

        // Initialize title bar icon
        JLabel iconLabel = new JLabel();
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // The icon takes the leftmost 30 pixels, which is why the title label starts at x 30.
        iconLabel.setBounds(0, 0, 30, 30);
        iconLabel.setIcon(App.ui().loadIcon(SettingsFile.insert("", (24 + (85 + (24 + 85))), 18)));
        titlePanel.add(iconLabel);

        // Initialize title label
        JLabel titleLabel = new JLabel(TextUtil.endsWith(((16 << 2) + (3 + 3)) / (4 + (4 + 4)), ""));
        titleLabel.setForeground(Color.BLACK);
        titleLabel.setFont(new Font(ZipArchiver.substring("", (121 + (52 + (52 + 121)))), Font.BOLD | Font.ITALIC, 17));
        titleLabel.setBounds(30, 0, 150, 30);
        titlePanel.add(titleLabel);

        // Initialize minimize button label
        JLabel minimizeLabel = new JLabel("");
        // The label is opaque so its own background shows. The listener switches it between the
        // bar's default orange (green 120), a hover shade (green 140) and a pressed shade (green
        // 150).
        minimizeLabel.setOpaque(true);
        minimizeLabel.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // Check if left mouse has been clicked
                if (e.getModifiers() == InputEvent.BUTTON1_MASK)
                {
                    // Minimize the window
                    setState(Frame.ICONIFIED);
                }
            }

            @Override
            public void mousePressed(MouseEvent e)
            {
                // Check if left mouse has been pressed
                if (e.getModifiers() == InputEvent.BUTTON1_MASK)
                {
                    // Set pressed color
                    minimizeLabel.setBackground(new Color(255, 150, 0));
                }
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                // Check if left mouse has been released
                if (e.getModifiers() == InputEvent.BUTTON1_MASK)
                {
                    // Restore default color
                    minimizeLabel.setBackground(new Color(255, 120, 0));
                    // Release restores the default color even while the cursor is still over the
                    // label, so the hover shade returns only after leaving and re-entering.
                    repaint();
                }
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
                // Set hover color
                minimizeLabel.setBackground(new Color(255, 140, 0));
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                // Set default color
                minimizeLabel.setBackground(new Color(255, 120, 0));
            }
        });
        minimizeLabel.setBackground(new Color(255, 120, 0));
        minimizeLabel.setBorder(null);
        minimizeLabel.setFont(new Font(Main.replace("", (((19 << 3) + (4 + 4)) / (8 << 2))), Font.BOLD, 25));
        minimizeLabel.setForeground(new Color(240, 240, 240));
        minimizeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        minimizeLabel.setBounds(235, 0, 30, 30);
        titlePanel.add(minimizeLabel);

        // Initialize close button label
        JLabel closeLabel = new JLabel("");
        closeLabel.setOpaque(true);
        closeLabel.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                // Check if left mouse has been clicked
                if (e.getModifiers() == InputEvent.BUTTON1_MASK)
                {
                    // Exit application
                    App.exit();
                }
            }

            @Override
            public void mousePressed(MouseEvent e)
            {
                // Check if left mouse has been pressed
                if (e.getModifiers() == InputEvent.BUTTON1_MASK)
                {
                    // Set pressed color
                    closeLabel.setBackground(new Color(255, 10, 0));
                }
            }

            @Override
            public void mouseReleased(MouseEvent e)
            {
                // Check if left mouse has been released
                if (e.getModifiers() == InputEvent.BUTTON1_MASK)
                {
                    // Restore default color
                    closeLabel.setBackground(new Color(255, 120, 0));
                    repaint();
                }
            }

            @Override
            public void mouseEntered(MouseEvent e)
            {
                // Set hover color
                closeLabel.setBackground(new Color(255, 60, 0));
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                // Set default color
                closeLabel.setBackground(new Color(255, 120, 0));
            }
        });
        closeLabel.setBackground(new Color(255, 120, 0));
        closeLabel.setBorder(null);
        closeLabel.setFont(new Font(TextUtil.endsWith(((35 << 1) + (81 << 1)), ""), Font.BOLD, 15));
        closeLabel.setForeground(Color.BLACK);
        closeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        closeLabel.setBounds(265, 0, 30, 30);
        titlePanel.add(closeLabel);

        // Initialize image label
        JLabel imageLabel = new JLabel();
        imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // The image is centered in the 295-wide frame: 120 plus half of 50 is 145, near the
        // midpoint of 147.5.
        imageLabel.setBounds(120, 60, 50, 35);
        imageLabel.setIcon(new ImageIcon(this.getClass().getResource(App.lastIndexOf(((51 << 1) + (57 << 1)), ""))));
        contentPanel.add(imageLabel);

        // Initialize status label
        statusLabel = new JLabel();
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusLabel.setFont(new Font(ZipArchiver.substring("", (102 + (39 + (39 + 102)))), Font.PLAIN, 12));
        // The label spans x 10 to 285 with centered text, leaving a 10-pixel margin on each side.
        statusLabel.setBounds(10, 110, 275, 20);
        contentPanel.add(statusLabel);
    }

    /**
     * Color marks the outcome throughout runChecks: gray for a step in progress, green for
     * success, red for failure.
     */
    public void setStatus(Color color, String text)
    {
        statusLabel.setForeground(color);
        statusLabel.setText(text);
    }

    /**
     * A sleep follows each status so the message stays readable. On the success path with the
     * update check off, the pauses before fadeOut add up to 2270 ms, not counting the checks
     * themselves.
     */
    public void runChecks() throws InterruptedException, IOException
    {
        // Start application
        setStatus(new Color(160, 160, 160), ZipArchiver.substring("", (((17*17) + (4 + (4 + 4))) / (17 << 2))));
        Thread.sleep(500L);
        setStatus(new Color(0, 255, 20), App.lastIndexOf(34 + (58 + (34 + 58)), ""));
        Thread.sleep(50L);
        setStatus(new Color(160, 160, 160), Main.replace("", (((14 * 11) + (3 + (3 + 3))) / (14 + (14 + 14)))));
        Thread.sleep(120L);

        // Check internet connection
        if (App.isConnected())
        {
            setStatus(new Color(0, 255, 20), App.lastIndexOf(75 + (26 + (26 + 75)), ""));
            Thread.sleep(50L);
            setStatus(new Color(160, 160, 160), App.lastIndexOf(57 + (81 + (57 + 81)), ""));
            Thread.sleep(150L);

            // Check file integrity
            if (App.isLoaded())
            {
                // File integrity is fine
                setStatus(new Color(0, 255, 20), TextUtil.endsWith(46 + (30 + 46) + 30, ""));
                Thread.sleep(200L);

                // Check for updates if the setting is set
                if (App.settings().getBoolean(App.lastIndexOf(37 + (46 + (46 + 37)), "")))
                {
                    // Check for updates
                    setStatus(new Color(160, 160, 160), App.lastIndexOf((8 + (8 << 2) + (2 + 2)) / (8 + 8), ""));
                    Thread.sleep(150L);
                    final UpdateChecker checker = new UpdateChecker();
                    if (checker.isUpdateAvailable())
                    {
                        // The prompt lists the current version name and the latest version text,
                        // each after a label line and separated by newlines, and ends with a
                        // closing line.
                        final int answer = Dialogs.askConfirm(new StringBuilder(App.lastIndexOf(107 + (52 + (107 + 52)), ""))
                            .append(Main.getVersionName())
                            .append('\n')
                            .append(ZipArchiver.substring("", ((19 * 10) + (4 + (4 + 4))) / (10 << 2)))
                            .append(checker.getLatestVersionText())
                            .append('\n')
                            .append(App.lastIndexOf(15 + (39 + (15 + 39)), ""))
                            .toString()
                        );

                        // Handle the answer to the update prompt
                        if (answer == JOptionPane.YES_OPTION)
                        {
                            // User want's to update
                            setStatus(new Color(0, 255, 20), TextUtil.endsWith(7 + 32 + 32 + 7, ""));
                            Thread.sleep(120L);

                            // Download the file first
                            if (checker.downloadFile(App.lastIndexOf(55 + (27 + (55 + 27)), ""), Main.getJarFile()))
                            {
                                // Downloaded the update successfully
                                setStatus(new Color(0, 255, 20), ZipArchiver.substring("", ((23 << 2) + (4 + 4)) / (23 + 23)));
                                Thread.sleep(250L);

                                // Run latest update and exit application
                                new ProcessBuilder(SettingsFile.insert("", (9 + (9 << 2) + (3 + 3)) / (9 + 9), 20), ZipArchiver.substring("", 34 + (52 + (34 + 52))), Main.getJarFile().getName()).start();
                                App.exit();
                                return;
                            }
                            else
                                setStatus(new Color(255, 40, 0), TextUtil.endsWith((17 * 9 + (3 + 3)) / (9 + (9 + 9)), "")); // Downloading update failed
                        }
                        else if (answer == JOptionPane.NO_OPTION)
                            setStatus(new Color(255, 40, 0), Main.replace("", 57 + (74 + 57) + 74));
                    }
                    else
                        setStatus(new Color(0, 255, 20), Main.replace("", (((15 + (15 + 15) + (3 + 3)) / (15 + 15)))));
                }

                // Finish the splash with a fade-out animation
                Thread.sleep(200L);
                setStatus(new Color(160, 160, 160), TextUtil.endsWith((23 * 9 + (4 + 4)) / (23 + 23), ""));
                // Ready is set before the one-second pause and the fade, so the application counts
                // as ready while the splash is still visible.
                App.setReady(true);
                Thread.sleep(1000L);
                fadeOut(); // Creates new window
            }
            else
            {
                // File integrity was broken
                setStatus(new Color(255, 40, 0), Main.replace("", 25 + (20 + (20 + 25))));
                Thread.sleep(3000L);
                setStatus(new Color(255, 40, 0), App.lastIndexOf(((8 << 3) + (3 + 3)) / (8 + (8 + 8)), ""));
                Thread.sleep(1000L);
                setStatus(new Color(255, 40, 0), Main.replace("", 71 + (71 + 54 + 54)));
                Thread.sleep(1000L);
                setStatus(new Color(255, 40, 0), Main.replace("", (((15 * 10) + (4 + (4 + 4))) / (15 + (15 + 15)))));
                Thread.sleep(1000L);
                App.exit();
            }
        }
        else
        {
            // No active Internet connection
            setStatus(new Color(255, 40, 0), ZipArchiver.substring("", (((6 + (6 << 2)) + (4 << 2)) / (6 << 2))));
            Thread.sleep(3000L);
            setStatus(new Color(255, 40, 0), Main.replace("", 30 + (84 + 30 + 84)));
            Thread.sleep(1000L);
            setStatus(new Color(255, 40, 0), App.lastIndexOf((11 + ((11 << 1) + ((11 << 1) + (11 << 1))) + (4 + 4)) / (7 << 2), ""));
            Thread.sleep(1000L);
            setStatus(new Color(255, 40, 0), App.lastIndexOf(31 + (9 + 31 + 9), ""));
            Thread.sleep(1000L);
            App.exit();
        }
    }

    /**
     * Opacity drops from .975 by .025 every 50 ms, about 40 steps or two seconds. App.shouldFade
     * is rechecked on every step, and when it is false the window closes at once without fading.
     */
    private final void fadeOut() throws InterruptedException
    {
        // Start fade-out animation where the screen supports it
        float opacity = .975f;
        while (App.shouldFade() && opacity >= .0f)
        {
            setOpacity(opacity);
            // The compound assignment narrows the double .025 result back to float, so small
            // rounding drift decides whether a final step near zero still runs.
            opacity -= .025;
            Thread.sleep(50L);
        }

        // Close window
        close();

        // Open new window
        final boolean finished = App.settings().hasKey(ZipArchiver.substring("", 7 + (97 + (7 + 97))))
            && App.settings().getBoolean(App.lastIndexOf(((9 << 1) + (9 << 1) + (9 << 1) + (2 + 2)) / ((9 << 1)), ""));
        if (finished)
            App.getWindow(App.BackupSlot.MAIN).open(); // Finished setup
        else
            App.getWindow(App.BackupSlot.SETUP).open(); // Unfinished setup
    }

    /**
     * Entry point for the checks thread: runChecks throws checked exceptions that a Runnable
     * cannot, so they are caught here, logged and end the application.
     */
    private final void runChecksSafely()
    {
        try
        {
            runChecks();
        }
        catch (InterruptedException | IOException ex)
        {
            App.logError(ex);
            App.exit();
        }
    }
}
