/*
 * Stand-in for the 16-relay network board that P2Ptest drives through the T2u tunnel: a small TCP
 * server that keeps 16 relays, all off at start, shared by all its connections.
 * Start: java -cp <the jar> com.talvevex.RelayBoard PORT
 */
package com.talvevex;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class RelayBoard {
	private static final boolean[] relays = new boolean[16];	//relays 1..9, A..F, 0 in that order

	public static void main(String[] args) throws IOException {
		try (ServerSocket listener = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress())) {
			while (true) {
				Socket connection = listener.accept();
				new Thread(() -> serve(connection)).start();
			}
		}
	}

	//a request: 0x23 0x2a CMD STATE 0x01 SUM 0x2a 0x23, SUM being the low byte of CMD+STATE+0x01
	private static void serve(Socket connection) {
		try (connection) {
			DataInputStream in = new DataInputStream(connection.getInputStream());
			OutputStream out = connection.getOutputStream();
			byte[] frame = new byte[8];
			while (true) {
				in.readFully(frame);
				if (frame[0] != 0x23 || frame[1] != 0x2a || frame[6] != 0x2a || frame[7] != 0x23
						|| frame[5] != (byte) (frame[2] + frame[3] + frame[4])) {
					continue;
				}
				byte[] answer = answer(frame[2], frame[3]);
				if (answer != null) {
					out.write(answer);
				}
			}
		} catch (IOException e) {
			//the connection ended
		}
	}

	private static synchronized byte[] answer(byte cmd, byte state) {
		if (cmd >= 0x30 && cmd <= 0x3f && (state == 0x30 || state == 0x20)) {
			relays[cmd == 0x30 ? 15 : cmd - 0x31] = state == 0x30;	//0x30 on, 0x20 off
			return new byte[] {0x61, 0x61, cmd, state, 0x01, (byte) (cmd + state + 0x01), 0x62, 0x62};
		}
		if (cmd == 0x1f || cmd == 0x1e) {
			Arrays.fill(relays, cmd == 0x1f);
		} else if (cmd != 0x4f) {
			return null;
		}
		//the state: 0x23, a byte a relay (0x02 on, 0x01 off), the sum of those 16 bytes, 0x2a
		byte[] states = new byte[19];
		states[0] = 0x23;
		for (int i = 0; i < 16; i++) {
			states[i + 1] = (byte) (relays[i] ? 0x02 : 0x01);
			states[17] += states[i + 1];
		}
		states[18] = 0x2a;
		return states;
	}
}
