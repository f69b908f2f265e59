package core;

import javax.swing.JLabel;

/**
 * The one-line status text at the bottom of the main window.
 */
public class StatusBar extends JLabel
{
}
