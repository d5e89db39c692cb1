package cyvarex;

import cyvarex.core.Core;
import cyvarex.core.StateMachine;
import cyvarex.core.states.State;
import cyvarex.info.CyvarexInfo;
import cyvarex.info.PlayerAddConfirmInfo;
import cyvarex.info.PlayerAddRequestInfo;
import standin.GameServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Helpers of the tests: the program as Bender.main builds it, the stand-in server, a small client
 * that speaks the protocol, and Bender in a child JVM.
 */
public class TestSupport {

    /**
     * Polls every 50 ms until condition holds, and fails the test once the given seconds have
     * passed without it.
     */
    public static void waitFor(String what, int seconds, BooleanSupplier condition) {
        // The 1000L makes the product a long, so a large count of seconds cannot overflow int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(50);
        }
    }

    /**
     * Wraps an interrupt in a RuntimeException so that lambdas and tests need no throws clause.
     */
    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The real Core, started as Bender.main starts it, once it has reached SERVER_SELECTION.
     */
    public static Core startCore() {
        Core core = new Core("test", 5);
        // Returns only once the machine sits in SERVER_SELECTION and is idle, so every test begins
        // from a settled state.
        waitForState(core, StateMachine.STATE_SERVER_SELECTION);
        return core;
    }

    public static void waitForState(Core core, State state) {
        // The state and idleness must hold at the same look, because a state reached with events
        // still queued may move on.
        waitFor("state " + state.getStateName(), 40, () -> core.getStateMachine().currentState() == state && idle(core));
    }

    /**
     * The state machine has handled every event: its queue is empty and it is in no handler.
     */
    public static boolean idle(Core core) {
        // Checks three times, 50 ms apart, so that one look falling between two events does not
        // count as idle.
        for (int check = 0; check < 3; check++) {
            StateMachine machine = core.getStateMachine();
            if (!machine.isEmpty()) {
                return false;
            }
            // Any frame outside java.* and StateMachine itself counts as a running handler;
            // waiting inside JDK code does not.
            for (StackTraceElement frame : machine.getStackTrace()) {
                if (!frame.getClassName().startsWith("java.") && !frame.getClassName().equals(StateMachine.class.getName())) {
                    return false;
                }
            }
            sleep(50);
        }
        return true;
    }

    public static GameServer startServer() throws IOException {
        // Started on port 0; connect and the clients read the actual port back from getPort.
        GameServer server = new GameServer(0, null);
        server.start();
        return server;
    }

    /**
     * Connects the core's player through the window's call, as the Connect window does.
     */
    public static void connect(Core core, GameServer server, String name) {
        // The port goes in as text, the way the window would pass it.
        core.getGui().connectToServerNow("127.0.0.1", "" + server.getPort(), name, "");
        // Returns only once the core has reached SESSION_SELECTION, that is, once the login went
        // through.
        waitForState(core, StateMachine.STATE_SESSION_SELECTION);
    }

    /**
     * A second player: a small client of the tests that speaks the protocol. Every message it
     * receives goes to its handler, then to its queue.
     */
    public static class Client {
        public final int playerId;
        /**
         * volatile because the test thread sets it while the reader thread reads it.
         */
        public volatile Consumer<CyvarexInfo> handler = info -> { };
        private final ObjectOutputStream out;
        private final LinkedBlockingQueue<CyvarexInfo> received = new LinkedBlockingQueue<>();

        public Client(int port, String name) throws Exception {
            Socket socket = new Socket("127.0.0.1", port);
            // The output stream is created and flushed before the input stream. Each
            // ObjectInputStream blocks until it reads the other side's header, so the reverse
            // order could leave both sides waiting.
            out = new ObjectOutputStream(socket.getOutputStream());
            out.flush();
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            Thread reader = new Thread(() -> {
                try {
                    while (true) {
                        // The handler runs on the reader thread before the message is queued, so
                        // it can react before await sees the message.
                        CyvarexInfo info = ((CyvarexPDU) in.readObject()).getCyvarexInfo();
                        handler.accept(info);
                        received.add(info);
                    }
                } catch (Exception e) {
                    // connection closed
                }
            });
            // A daemon thread, so a reader still blocked on the socket does not keep the JVM
            // alive.
            reader.setDaemon(true);
            reader.start();
            // The constructor blocks until the login is confirmed, for up to 30 seconds.
            send(new PlayerAddRequestInfo(name, ""));
            // The first PlayerAddConfirmInfo is taken as ours; await discards any other messages
            // received meanwhile.
            playerId = await(PlayerAddConfirmInfo.class, c -> true).playerId;
        }

        /**
         * synchronized so that sends from several threads are not interleaved on the one stream.
         */
        public synchronized void send(CyvarexInfo info) {
            try {
                // Always sent with -1 as the sender id, even after login.
                out.writeObject(new CyvarexPDU(-1, info));
                // reset clears the stream's back-references, so an object sent again is written
                // anew rather than as a reference to its earlier state.
                out.reset();
                out.flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * The next received message of that type that matches, skipping the others.
         */
        public <T> T await(Class<T> type, Predicate<T> matches) throws InterruptedException {
            // The whole wait is limited to 30 s. Messages of another type, or ones that do not
            // match, are consumed and lost, not kept for a later await.
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                // A poll that times out returns null, which fails isInstance, so the loop simply
                // polls again.
                CyvarexInfo info = received.poll(100, TimeUnit.MILLISECONDS);
                if (type.isInstance(info) && matches.test(type.cast(info))) {
                    return type.cast(info);
                }
            }
            throw new AssertionError("no " + type.getSimpleName() + " received");
        }
    }

    /**
     * Runs a main class (Bender, or one of the tests') in a child JVM in the given folder; returns
     * its exit status and output.
     */
    public static String[] runJava(File folder, int seconds, String mainClass) throws Exception {
        // The child uses this JVM's java binary and class path, so it sees the same classes as the
        // test.
        ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), mainClass);
        builder.directory(folder);
        // stderr is merged into stdout, so one reader gathers all output and neither pipe fills up
        // unread.
        builder.redirectErrorStream(true);
        Process process = builder.start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Output is read on its own thread during the wait, because a child blocked on a full pipe
        // would never end.
        Thread reader = new Thread(() -> {
            try {
                process.getInputStream().transferTo(output);
            } catch (IOException e) {
            }
        });
        reader.start();
        boolean ended = process.waitFor(seconds, TimeUnit.SECONDS);
        if (!ended) {
            // A hung child is killed so that reader.join can return and the output can appear in
            // the failure message.
            process.destroyForcibly();
        }
        reader.join();
        assertTrue(mainClass + " did not end: " + output, ended);
        // Index 0 holds the exit status as text and index 1 the combined output.
        return new String[] {"" + process.exitValue(), output.toString()};
    }

    /**
     * A TCP relay to the stand-in whose connections the test can drop while the stand-in runs on.
     */
    public static class Relay {
        public final int port;
        /**
         * CopyOnWriteArrayList lets drop iterate while the acceptor thread adds sockets.
         */
        private final List<Socket> sockets = new CopyOnWriteArrayList<>();

        public Relay(int target) throws IOException {
            // Port 0 lets the system pick a free port, which is published in port.
            ServerSocket listener = new ServerSocket(0);
            port = listener.getLocalPort();
            Thread acceptor = new Thread(() -> {
                try {
                    while (true) {
                        // Each accepted client gets its own connection to target and two pumps,
                        // one for each direction.
                        Socket client = listener.accept();
                        Socket server = new Socket("127.0.0.1", target);
                        // Both ends are recorded so that drop can close them.
                        sockets.add(client);
                        sockets.add(server);
                        pump(client, server);
                        pump(server, client);
                    }
                } catch (IOException e) {
                }
            });
            acceptor.setDaemon(true);
            acceptor.start();
        }

        private static void pump(Socket from, Socket to) {
            Thread pump = new Thread(() -> {
                try {
                    // Copies until end of stream or an error; closing either socket ends the copy
                    // with an IOException.
                    from.getInputStream().transferTo(to.getOutputStream());
                } catch (IOException e) {
                }
            });
            // A daemon thread, so open relayed connections do not keep the JVM alive.
            pump.setDaemon(true);
            pump.start();
        }

        /**
         * Closes both sides of every recorded connection but leaves the listener open, so new
         * connections through the relay still work after drop.
         */
        public void drop() throws IOException {
            for (Socket socket : sockets) {
                socket.close();
            }
            sockets.clear();
        }
    }
}
