/*
 * Builds an undecorated modal settings window with a custom orange title bar, five labelled inputs
 * and a confirm button, all placed by absolute bounds. The constructor only lays out empty
 * controls. open() fills them from App.settings() through loadSettings() and then blocks in
 * setVisible until the dialog is disposed. Confirming writes the five values back to
 * App.settings(), shows an info dialog and disposes the window. Title bar dragging and the confirm
 * button react only while App.isVerified() is true, while the close label works regardless.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;

import me.TelmeRen.asyncbackup.Main;

public class SettingsDialog extends JDialog implements SplashControl {

	/**
	 * Cursor offset inside the title bar at the moment of a left press; mouseDragged subtracts it
	 * from the screen position so the grabbed point stays under the cursor.
	 */
	private int dragX = 0;
	private int dragY = 0;

	private JPanel contentPanel;
	private JTextField pathField;
	private JTextField nameField;
	private JSpinner diskUseLimitSpinner;
	private JCheckBox enabledCheckBox;
	private JCheckBox optionCheckBox;
	private JButton confirmButton;

	/**
	 * Reloads the stored values on every open, so edits dropped by closing without confirming do
	 * not reappear. Modality must be set before setVisible, which then blocks the caller until
	 * close() disposes the dialog.
	 */
	public @Override void open() {
		loadSettings();
		requestFocus();
		setModal(true);
		setVisible(true);
	}

	public @Override void close() {
		this.dispose();
	}

	/**
	 * Reports false once close() has disposed the dialog, and also for a dialog that was never
	 * shown, so callers looping over open windows skip it.
	 */
	public @Override boolean isOpen() {
		return this.isDisplayable();
	}

	public @Override void onSourceChosen(String path) {
		// Nothing to do here
	}

	public @Override void onDestinationChosen(String path) {
		// Nothing to do here
	}

	public SettingsDialog() {
		// The size is set before setLocationRelativeTo(null) so that centring on screen uses the
		// final 380 x 295 size.
		this.setSize(380, 295);
		this.setLocationRelativeTo(null);
		// The dialog has to be undecorated for the fully transparent background colour below to be
		// accepted, and both must be set before the dialog becomes displayable.
		this.setUndecorated(true);
		this.setBackground(new Color(0x00, 0x00, 0x00, 0x00));
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setIconImage(App.ui().loadIcon(TextUtil.endsWith((8 + (8 + 8) + (4 + 4)) / (8 + 8), "")).getImage());
		this.contentPanel = new JPanel();
		this.contentPanel.setOpaque(true);
		// Draws a one-pixel dark edge on the left, right and bottom only, since the title bar
		// forms the top edge.
		this.contentPanel.setBorder(new MatteBorder(0x00, 0x01, 0x01, 0x01, new Color(0x05, 0x05, 0x05)));
		this.contentPanel.setBackground(new Color(0x2D, 0x2D, 0x2D));
		// With a null layout every child is positioned by setBounds, so moving a control means
		// editing its bounds by hand.
		this.contentPanel.setLayout(null);
		this.setContentPane(this.contentPanel);
		JPanel titleBar = new JPanel();
		titleBar.setOpaque(true);
		titleBar.addMouseListener(new MouseAdapter() {
			public @Override void mousePressed(MouseEvent event) {
				if (!App.isVerified()) {
					return;
				}
				// Exact equality means only a plain left press counts; holding Shift or another
				// button adds bits and the press is ignored.
				if (event.getModifiers() == MouseEvent.BUTTON1_MASK) {
					setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
					dragX = event.getX();
					dragY = event.getY();
				}
			}

			public @Override void mouseReleased(MouseEvent event) {
				if (!App.isVerified()) {
					return;
				}
				if (event.getModifiers() == MouseEvent.BUTTON1_MASK) {
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					repaint();
				}
			}
		});
		titleBar.addMouseMotionListener(new MouseMotionAdapter() {
			public @Override void mouseDragged(MouseEvent event) {
				if (!App.isVerified()) {
					return;
				}
				if (event.getModifiers() == MouseEvent.BUTTON1_MASK) {
					int x = event.getXOnScreen();
					int y = event.getYOnScreen();
					// Example: pressed at (50, 10) in the bar with the cursor now at screen (500,
					// 300), the dialog moves to (450, 290). This holds because the bar sits at (0,
					// 0) of an undecorated dialog, so bar and dialog coordinates match.
					setLocation(x - dragX, y - dragY);
				}
			}
		});
		titleBar.setBackground(new Color(0xFF, 0x78, 0x00));
		// 0x17C x 0x1E is 380 x 30, the full dialog width; the close label at x 0x15E (350) with
		// width 30 ends exactly at the right edge.
		titleBar.setBounds(0x00, 0x00, 0x17C, 0x1E);
		titleBar.setLayout(null);
		this.contentPanel.add(titleBar);
		JLabel iconLabel = new JLabel();
		iconLabel.setHorizontalAlignment(JLabel.CENTER);
		iconLabel.setBounds(0x05, 0x00, 0x1E, 0x1E);
		iconLabel.setIcon(App.ui().loadIcon(TextUtil.endsWith((11 * 9 + (3 + 3)) / (9 + 9), "")));
		titleBar.add(iconLabel);
		JLabel titleText = new JLabel(SettingsFile.insert("", 22 + (21 + (22 + 21)), 0x11));
		titleText.setFont(new Font(TextUtil.endsWith(58 + (19 + (58 + 19)), ""), Font.BOLD | Font.ITALIC, 0x11));
		titleText.setForeground(Color.BLACK);
		titleText.setBounds(0x28, 0x00, 0xC8, 0x1E);
		titleBar.add(titleText);
		JLabel closeButton = new JLabel("");
		closeButton.setOpaque(true);
		closeButton.addMouseListener(new MouseAdapter() {
			public @Override void mouseClicked(MouseEvent event) {
				if (event.getModifiers() == MouseEvent.BUTTON1_MASK) {
					// Closes whatever window is registered under the SETTINGS slot rather than
					// calling close() on this instance directly.
					App.getWindow(App.BackupSlot.SETTINGS).close();
				}
			}

			// A hover darkens the label, a left press turns it red, and a release or exit restores
			// the title bar orange 0xFF7800.
			public @Override void mousePressed(MouseEvent event) {
				if (event.getModifiers() == MouseEvent.BUTTON1_MASK) {
					closeButton.setBackground(new Color(0xFF, 0x0A, 0x00));
				}
			}

			public @Override void mouseReleased(MouseEvent event) {
				if (event.getModifiers() == MouseEvent.BUTTON1_MASK) {
					closeButton.setBackground(new Color(0xFF, 0x78, 0x00));
					repaint();
				}
			}

			public @Override void mouseEntered(MouseEvent event) {
				closeButton.setBackground(new Color(0xFF, 0x3C, 0x00));
			}

			public @Override void mouseExited(MouseEvent event) {
				closeButton.setBackground(new Color(0xFF, 0x78, 0x00));
			}
		});
		closeButton.setBackground(new Color(0xFF, 0x78, 0x00));
		closeButton.setBorder(null);
		closeButton.setFont(new Font(SettingsFile.insert("", 58 + (58 + 5 + 5), 0x19), Font.BOLD, 0x0F));
		closeButton.setForeground(Color.BLACK);
		closeButton.setHorizontalAlignment(JLabel.CENTER);
		closeButton.setBounds(0x15E, 0x00, 0x1E, 0x1E);
		titleBar.add(closeButton);
		JLabel pathSelectionLabel = new JLabel(App.lastIndexOf((7 + (7 << 2) + (3 + 3)) / (5 + (5 + 5)), ""));
		pathSelectionLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		pathSelectionLabel.setForeground(new Color(0xD2, 0xD2, 0xD2));
		pathSelectionLabel.setFont(new Font(SettingsFile.insert("", 43 + (7 + 43 + 7), 0x33), Font.PLAIN, 0x0D));
		// Each row pairs a right-aligned label, 165 wide at x 5, with its control at x 180. Rows
		// are 35 pixels apart, at y 60, 95, 130, 165 and 200.
		pathSelectionLabel.setBounds(0x05, 0x3C, 0xA5, 0x14);
		this.contentPanel.add(pathSelectionLabel);
		this.pathField = new JTextField();
		this.pathField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED, null, null, null, null));
		this.pathField.setBackground(new Color(0x23, 0x23, 0x23));
		this.pathField.setForeground(new Color(0xAA, 0xAA, 0xAA));
		this.pathField.setCaretColor(new Color(0xAA, 0xAA, 0xAA));
		this.pathField.setSelectionColor(new Color(0x50, 0x50, 0x50));
		this.pathField.setFont(new Font(Main.replace("", 124 + (54 + (124 + 54))), Font.PLAIN, 0x0C));
		this.pathField.setBounds(0xB4, 0x3C, 0x96, 0x14);
		this.contentPanel.add(this.pathField);
		JLabel nameFilterLabel = new JLabel(App.lastIndexOf(51 + (51 + 44) + 44, ""));
		nameFilterLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		nameFilterLabel.setForeground(new Color(0xD2, 0xD2, 0xD2));
		nameFilterLabel.setFont(new Font(Main.replace("", 15 + (63 + (63 + 15))), Font.PLAIN, 0x0D));
		nameFilterLabel.setBounds(0x05, 0x5F, 0xA5, 0x14);
		this.contentPanel.add(nameFilterLabel);
		this.nameField = new JTextField();
		this.nameField.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED, null, null, null, null));
		this.nameField.setBackground(new Color(0x23, 0x23, 0x23));
		this.nameField.setForeground(new Color(0xAA, 0xAA, 0xAA));
		this.nameField.setCaretColor(new Color(0xAA, 0xAA, 0xAA));
		this.nameField.setSelectionColor(new Color(0x50, 0x50, 0x50));
		this.nameField.setFont(new Font(SettingsFile.insert("", 41 + (90 + (41 + 90)), 0x1C), Font.PLAIN, 0x0C));
		this.nameField.setBounds(0xB4, 0x5F, 0x96, 0x14);
		this.contentPanel.add(this.nameField);
		JLabel diskUseLimitLabel = new JLabel(ZipArchiver.substring("", ((16 << 3) + (4 + (4 + 4))) / (8 << 2)));
		diskUseLimitLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		diskUseLimitLabel.setForeground(new Color(0xD2, 0xD2, 0xD2));
		diskUseLimitLabel.setFont(new Font(Main.replace("", 34 + (32 + 34 + 32)), Font.PLAIN, 0x0D));
		diskUseLimitLabel.setBounds(0x05, 0x82, 0xA5, 0x14);
		this.contentPanel.add(diskUseLimitLabel);
		this.diskUseLimitSpinner = new JSpinner();
		// Starts at 0.0 and is limited to 0.0 through 100.0 in steps of 0.1, with Double values
		// matching the double set in loadSettings.
		this.diskUseLimitSpinner.setModel(new SpinnerNumberModel(0.0, 0.0, 100.0, 0.1));
		this.diskUseLimitSpinner.setFont(new Font(App.lastIndexOf(93 + (93 + 14 + 14), ""), Font.PLAIN, 0x0C));
		this.diskUseLimitSpinner.setBounds(0xB4, 0x82, 0x3C, 0x14);
		// Passes four strings, which setTooltip joins into one multi-line tooltip.
		App.ui().setTooltip(diskUseLimitSpinner, App.lastIndexOf(64 + (36 + 64) + 36, ""), TextUtil.endsWith((11 * 10 + (2 + 2)) / (10 + 10), ""), ZipArchiver.substring("", 101 + (61 + 101) + 61), App.lastIndexOf((15 * 10 + (4 << 2)) / (10 << 2), ""));
		this.contentPanel.add(this.diskUseLimitSpinner);
		JLabel diskUseUnitLabel = new JLabel("");
		diskUseUnitLabel.setHorizontalAlignment(JLabel.CENTER);
		diskUseUnitLabel.setForeground(new Color(0xD2, 0xD2, 0xD2));
		diskUseUnitLabel.setFont(new Font(SettingsFile.insert("", 20 + (20 + 105 + 105), 0x6E), Font.PLAIN, 0x0D));
		diskUseUnitLabel.setBounds(0xF0, 0x82, 0x14, 0x14);
		this.contentPanel.add(diskUseUnitLabel);
		JLabel enabledLabel = new JLabel(TextUtil.endsWith(34 + (52 + (34 + 52)), ""));
		enabledLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		enabledLabel.setForeground(new Color(0xD2, 0xD2, 0xD2));
		enabledLabel.setFont(new Font(App.lastIndexOf(16 + (16 + 51) + 51, ""), Font.PLAIN, 0x0D));
		enabledLabel.setBounds(0x05, 0xA5, 0xA5, 0x14);
		this.contentPanel.add(enabledLabel);
		this.enabledCheckBox = new JCheckBox();
		this.enabledCheckBox.setOpaque(false);
		this.enabledCheckBox.setHorizontalAlignment(JCheckBox.CENTER);
		// Each checkbox sits at x 175 and is 20 pixels square. It is non-opaque so the dark panel
		// shows through.
		this.enabledCheckBox.setBounds(0xAF, 0xA5, 0x14, 0x14);
		this.contentPanel.add(this.enabledCheckBox);
		JLabel optionLabel = new JLabel(App.lastIndexOf(30 + (25 + (30 + 25)), ""));
		optionLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		optionLabel.setForeground(new Color(0xD2, 0xD2, 0xD2));
		optionLabel.setFont(new Font(TextUtil.endsWith(55 + (55 + 34 + 34), ""), Font.PLAIN, 0x0D));
		optionLabel.setBounds(0x05, 0xC8, 0xA5, 0x14);
		this.contentPanel.add(optionLabel);
		this.optionCheckBox = new JCheckBox();
		this.optionCheckBox.setOpaque(false);
		this.optionCheckBox.setHorizontalAlignment(JCheckBox.CENTER);
		this.optionCheckBox.setBounds(0xAF, 0xC8, 0x14, 0x14);
		this.contentPanel.add(this.optionCheckBox);
		this.confirmButton = new JButton(Main.replace("", 9 + (110 + (9 + 110))));
		// Only changes the cursor, since the save happens in the action listener. A disabled
		// button or an unverified app keeps the default cursor.
		this.confirmButton.addMouseListener(new MouseAdapter() {
			public @Override void mouseEntered(MouseEvent event) {
				if (!App.isVerified()) {
					return;
				}
				if (!confirmButton.isEnabled()) {
					return;
				}
				confirmButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}

			public @Override void mouseExited(MouseEvent event) {
				if (!App.isVerified()) {
					return;
				}
				if (!confirmButton.isEnabled()) {
					return;
				}
				confirmButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		});
		this.confirmButton.addActionListener(new ActionListener() {
			public @Override void actionPerformed(ActionEvent event) {
				// Without verification a click does nothing: there is no sound and no save, and
				// the dialog stays open.
				if (!App.isVerified()) {
					return;
				}
				App.ui().playSoundAsync(ZipArchiver.substring("", (12 + (12 << 2) + (4 + (4 + 4))) / (12 + (12 + 12))));
				String path = pathField.getText();
				// Each value is stored under a key from a string helper. These keys must resolve
				// to the same ones loadSettings reads, or saved values will not return on the next
				// open.
				App.settings().put(ZipArchiver.substring("", (14 * 10 + (4 + (4 + 4))) / (10 << 2)), path);
				String nameFilter = nameField.getText();
				App.settings().put(ZipArchiver.substring("", 106 + (106 + 27) + 27), nameFilter);
				// Going through toString and parseDouble turns the spinner's Number value into a
				// primitive double; for example, a value of 12.5 is stored as 12.5.
				double diskUseLimit = Double.parseDouble(diskUseLimitSpinner.getValue().toString());
				App.settings().put(App.lastIndexOf((9 + 9 + (9 << 2) + (3 + 3)) / (9 + 9), ""), diskUseLimit);
				boolean enabled = enabledCheckBox.isSelected();
				App.settings().put(ZipArchiver.substring("", 43 + (18 + (18 + 43))), enabled);
				boolean option = optionCheckBox.isSelected();
				App.settings().put(Main.replace("", 52 + (26 + (52 + 26))), option);
				// showInfo blocks until its message is dismissed, so this dialog is disposed only
				// after that.
				Dialogs.showInfo(SettingsFile.insert("", 34 + (34 + 95) + 95, 0x69));
				close();
			}
		});
		this.confirmButton.setFont(new Font(TextUtil.endsWith(((11 << 2) + (3 + 3)) / (11 + 11), ""), Font.BOLD, 0x0B));
		// 0x91 (145) plus half of the 90 width gives 190, which centres the button in the 380-wide
		// dialog.
		this.confirmButton.setBounds(0x91, 0xF0, 0x5A, 0x14);
		this.contentPanel.add(this.confirmButton);
	}

	/**
	 * Copies the five stored values into the controls. open() calls it before showing the dialog,
	 * so the controls never keep input from an earlier, unconfirmed session.
	 */
	private final void loadSettings() {
		String path = App.settings().getString(TextUtil.endsWith(20 + (20 + 61 + 61), ""));
		this.pathField.setText(path);
		String nameFilter = App.settings().getString(TextUtil.endsWith(40 + (45 + (40 + 45)), ""));
		this.nameField.setText(nameFilter);
		double diskUseLimit = App.settings().getDouble(Main.replace("", 11 + (10 + (10 + 11))));
		this.diskUseLimitSpinner.setValue(diskUseLimit);
		boolean enabled = App.settings().getBoolean(ZipArchiver.substring("", 26 + (11 + (26 + 11))));
		this.enabledCheckBox.setSelected(enabled);
		boolean option = App.settings().getBoolean(SettingsFile.insert("", 55 + 20 + 20 + 55, 0x37));
		this.optionCheckBox.setSelected(option);
	}
}
