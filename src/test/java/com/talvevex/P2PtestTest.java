/*
 * Tests the relay-control window end to end. start launches a RelayBoard server on a free loopback
 * port, writes the device list that T2u reads and a saved-login file, then opens the window once
 * for the whole class. Tests drive the window's static widgets through click, which runs doClick
 * on the Swing thread, and through connect, which types a login and waits for the connect flag to
 * drop. The window and the board persist across tests, so switchOffAndDisconnect resets them after
 * each test. Order(1) makes the saved-login test run before any connect overwrites def.txt.
 */
package com.talvevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Drives the window that P2Ptest.main() opens (once per JVM) through the T2u and RelayBoard stand-ins. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class P2PtestTest {
	static final String UUID = "RELAY16-TEST-0001", PWD = "secret";
	/**
	 * Relay names in the board's order, one character each; assertIcons builds field names such as
	 * Button_A_open from them.
	 */
	static final String RELAYS = "123456789ABCDEF0";

	@BeforeAll
	static void start() throws Exception {
		int port;
		// Port 0 lets the system pick a free port; the socket is closed before the board binds
		// that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Thread board = new Thread(() -> {
			try {
				RelayBoard.main(new String[] {"" + port});
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		// A daemon thread, because the board's accept loop never ends and must not keep the JVM
		// alive.
		board.setDaemon(true);
		board.start();
		// One line in the format T2u parses, UUID=password,host:port, which points the device at
		// the board just started.
		Files.writeString(Path.of("devices.properties"), UUID + "=" + PWD + ",127.0.0.1:" + port + "\n");
		System.setProperty("t2u.devices", "devices.properties");
		Files.createDirectories(Path.of("jre7/bin"));
		// UUID on the first line and password on the second, which startFillsTheKeptLogin expects
		// to find in the login fields.
		Files.writeString(Path.of("jre7/bin/def.txt"), "KEPT-UUID\nkept-pwd\n");
		P2Ptest.main(new String[0]);
	}

	@AfterEach
	void switchOffAndDisconnect() throws Exception {
		// Bclose is enabled only while connected. Relays are switched off first because the board
		// keeps their state across connections.
		if (P2Ptest.Bclose.isEnabled()) {
			click(P2Ptest.Button_all_close);
			assertIcons("");
			click(P2Ptest.Bclose);
		}
	}

	@Test
	@Order(1)
	void startFillsTheKeptLogin() {
		assertEquals("KEPT-UUID", P2Ptest.Tuuid.getText());
		assertEquals("kept-pwd", new String(P2Ptest.Tpassword.getPassword()));
	}

	@Test
	void connectOpensTheRelaysAndKeepsTheLogin() throws Exception {
		Path kept = Path.of("jre7/bin/def.txt");
		connect(UUID, PWD, "Connected");
		assertTrue(P2Ptest.Button_1.isEnabled() && P2Ptest.Button_0.isEnabled() && P2Ptest.Button_all_open.isEnabled());
		assertTrue(P2Ptest.Bclose.isEnabled());
		assertFalse(P2Ptest.BestablishP2Pchannel.isEnabled());
		assertEquals(List.of(UUID, PWD), Files.readAllLines(kept));
		click(P2Ptest.Bclose);
		Files.delete(kept);
		Files.createDirectory(kept);	//a def.txt that cannot be written does not stop CONNECT
		try {
			connect(UUID, PWD, "Connected");
		} finally {
			Files.delete(kept);
		}
	}

	@Test
	void connectReportsAWrongPasswordAndAnUnknownDevice() throws Exception {
		connect(UUID, "wrong", "Pwd error");
		connect("NO-SUCH-DEVICE", PWD, "Device not found");
		assertFalse(P2Ptest.Button_1.isEnabled());
	}

	@Test
	void disconnectThenConnectAgain() throws Exception {
		connect(UUID, PWD, "Connected");
		click(P2Ptest.Bclose);
		assertEquals("Disconnected", P2Ptest.Lprompt.getText());
		assertFalse(P2Ptest.Button_1.isEnabled() || P2Ptest.Button_0.isEnabled() || P2Ptest.Button_all_close.isEnabled());
		assertTrue(P2Ptest.BestablishP2Pchannel.isEnabled());
		connect(UUID, PWD, "Connected");
		T2u.Exit();		//the tunnel ends from the other side: the reader stops reading it
		await(() -> !P2Ptest.flag);
	}

	@Test
	void relayButtonSwitchesItsRelay() throws Exception {
		connect(UUID, PWD, "Connected");
		click(P2Ptest.Button_1);
		assertIcons("1");
		click(P2Ptest.Button_1);
		assertIcons("");
		click(P2Ptest.Button_0);
		assertIcons("0");
		click(P2Ptest.Button_0);
		assertIcons("");
	}

	@Test
	void openAllAndCloseAll() throws Exception {
		connect(UUID, PWD, "Connected");
		click(P2Ptest.Button_all_open);
		assertIcons(RELAYS);
		click(P2Ptest.Button_all_close);
		assertIcons("");
	}

	@Test
	void connectShowsTheBoardsState() throws Exception {
		connect(UUID, PWD, "Connected");
		click(P2Ptest.Button_3);
		assertIcons("3");
		click(P2Ptest.Bclose);
		assertIcons("");
		connect(UUID, PWD, "Connected");
		// Relay 3, set before disconnecting, is still on at the board, so a fresh connection must
		// show it.
		assertIcons("3");
	}

	@Test
	void showRevealsThePassword() throws Exception {
		click(P2Ptest.checkbox);
		assertEquals(0, P2Ptest.Tpassword.getEchoChar());
		click(P2Ptest.checkbox);
		assertEquals('*', P2Ptest.Tpassword.getEchoChar());
	}

	@Test
	void closingTheWindowEndsTheProgram() throws Exception {
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		// Runs this class's main in a separate JVM, so the program's exit cannot end the test run
		// itself.
		Process program = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), P2PtestTest.class.getName())
				.inheritIO().start();
		try {
			assertTrue(program.waitFor(30, TimeUnit.SECONDS), "the program still runs");
			// Exit value 0 means that closing the window ended the JVM normally.
			assertEquals(0, program.exitValue());
		} finally {
			program.destroyForcibly();
		}
	}

	/** The program of closingTheWindowEndsTheProgram: main(), then the window's close, as a window manager sends it. */
	public static void main(String[] args) throws Exception {
		P2Ptest.main(args);
		// invokeAndWait makes the close events dispatch on the Swing thread, as real window events
		// would.
		SwingUtilities.invokeAndWait(() -> {
			for (Frame frame : Frame.getFrames()) {
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	static void click(AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** Types the login, clicks CONNECT and waits until the program's connect thread has finished with it. */
	static void connect(String uuid, String pwd, String outcome) throws Exception {
		P2Ptest.Tuuid.setText(uuid);
		P2Ptest.Tpassword.setText(pwd);
		click(P2Ptest.BestablishP2Pchannel);
		await(() -> !P2Ptest.connectflag);
		assertEquals(outcome, P2Ptest.Lprompt.getText());
		Thread.sleep(500);	//the reader, which polls every 300 ms until connected, takes the board's state
	}

	/** Waits until the relays in on show their open icon and all others their closed icon. */
	static void assertIcons(String on) throws Exception {
		for (char relay : RELAYS.toCharArray()) {
			// Reflection reads the static button and icon fields by name. With on set to "3",
			// relay 3 expects Button_3_open and the other fifteen relays their _close icon.
			JButton button = (JButton) P2Ptest.class.getDeclaredField("Button_" + relay).get(null);
			Object icon = P2Ptest.class.getDeclaredField("Button_" + relay + (on.indexOf(relay) < 0 ? "_close" : "_open")).get(null);
			// The icons are compared by identity, so the button must hold that very icon object.
			await(() -> button.getIcon() == icon);
		}
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 200 times at 50 ms, about 10 seconds. If the condition is still false, the
		// final check fails the test.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}
}
