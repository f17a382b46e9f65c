/*
 * Stand-in for T2u, the maker's P2P client library, which no registry serves. It does not reach a
 * NAT server: it forwards a local TCP port to a device named in a device list on this machine, the
 * properties file whose path is the system property t2u.devices (default stubs/t2u.properties),
 * one device a line: UUID=password,host:port
 */
package com.talvevex;

import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class T2u {
	private static int status = 0;
	private static final Properties devices = new Properties();		//UUID -> password,host:port
	private static final Map<Integer, InetSocketAddress> forwards = new HashMap<>();	//local port -> device
	private static final Set<Integer> wrongPassword = new HashSet<>();	//local ports refused by the device
	private static final List<Closeable> open = new ArrayList<>();	//listening ports and joined connections
	private static final List<Thread> accepters = new ArrayList<>();	//one for each listening port

	//reads the device list; the NAT server is not contacted. What an earlier Init opened is closed first,
	//as CONNECT calls Init again after a try that timed out without Exit
	public static void Init(String server, char port, String key) {
		Exit();
		synchronized (T2u.class) {
			try (Reader list = new FileReader(System.getProperty("t2u.devices", "stubs/t2u.properties"), StandardCharsets.UTF_8)) {
				devices.load(list);
				status = 1;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static synchronized int Status() {
		return status;
	}

	public static synchronized int Search(byte[] result) {
		return write(devices.stringPropertyNames(), result);
	}

	public static synchronized int SearchDVR(String uuid, byte[] result) {
		return write(Query(uuid) == 1 ? List.of(uuid) : List.of(), result);
	}

	private static int write(Collection<String> uuids, byte[] result) {
		byte[] text = String.join("\n", uuids).getBytes(StandardCharsets.UTF_8);
		System.arraycopy(text, 0, result, 0, Math.min(text.length, result.length));
		return uuids.size();
	}

	public static synchronized int Query(String uuid) {
		return devices.containsKey(uuid) ? 1 : 0;
	}

	public static synchronized int AddPortV3(String uuid, String password, String ip, char remotePort, char localPort) {
		String device = devices.getProperty(uuid);
		if (device == null) {
			return -1;
		}
		String[] entry = device.split(",", 2);
		if (!entry[0].equals(password)) {
			wrongPassword.add((int) localPort);
			return localPort;
		}
		int colon = entry[1].lastIndexOf(':');
		InetSocketAddress address = new InetSocketAddress(entry[1].substring(0, colon), Integer.parseInt(entry[1].substring(colon + 1)));
		try {
			ServerSocket listener = new ServerSocket(localPort, 50, InetAddress.getLoopbackAddress());
			open.add(listener);
			forwards.put((int) localPort, address);
			Thread accepter = new Thread(() -> accept(listener, address));
			accepter.setDaemon(true);
			accepter.start();
			accepters.add(accepter);
			return localPort;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	private static void accept(ServerSocket listener, InetSocketAddress address) {
		try {
			while (true) {
				Socket local = listener.accept();
				Socket remote = new Socket();
				synchronized (T2u.class) {
					open.add(local);
					open.add(remote);
					if (listener.isClosed()) {
						local.close();
						return;
					}
				}
				try {
					remote.connect(address);
					copy(local, remote);
					copy(remote, local);
				} catch (IOException e) {
					local.close();		//the device refused the connection, or Exit closed it
				}
			}
		} catch (IOException e) {
			//Exit closed the listening port
		}
	}

	//copies bytes as they arrive; when one side ends, both are closed
	private static void copy(Socket from, Socket to) {
		Thread copier = new Thread(() -> {
			try (from; to) {
				from.getInputStream().transferTo(to.getOutputStream());
			} catch (IOException e) {
				//a side was closed
			}
		});
		copier.setDaemon(true);
		copier.start();
	}

	public static int PortStatus(char port) {
		InetSocketAddress device;
		synchronized (T2u.class) {
			if (wrongPassword.contains((int) port)) {
				return -5;
			}
			device = forwards.get((int) port);
		}
		if (device == null) {
			return -1;
		}
		try (Socket probe = new Socket()) {
			probe.connect(device, 1000);
			return 1;
		} catch (IOException e) {
			return 0;
		}
	}

	//a closed listening port is free only once its accepter has left accept(), so Exit waits for that
	public static void Exit() {
		List<Thread> ending;
		synchronized (T2u.class) {
			status = 0;
			devices.clear();
			forwards.clear();
			wrongPassword.clear();
			for (Closeable c : open) {
				try {
					c.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			open.clear();
			ending = new ArrayList<>(accepters);
			accepters.clear();
		}
		for (Thread accepter : ending) {
			try {
				accepter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
