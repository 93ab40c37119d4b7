/*
 * Checks that a server started with a port and a temporary root directory returns a file's
 * contents with status 200 and answers 404 for an absent file.
 */
package mayu;

import static org.junit.Assert.assertEquals;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

public class ServerTest {
   @Test
   public void servesFilesUnderRootAndAnswers404Otherwise() throws Exception {
       Path root = Files.createTempDirectory("site");
       Files.createDirectory(root.resolve("docs"));
       Files.writeString(root.resolve("docs/a.txt"), "hello");
       int port;
       // Binding port 0 makes the OS choose a free port, and the socket is closed before the
       // server starts so that port can be bound again.
       try (ServerSocket socket = new ServerSocket(0)) {
           port = socket.getLocalPort();
       }
       server.main(new String[] {String.valueOf(port), root.toString()});

       HttpURLConnection found = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/docs/a.txt").openConnection();
       assertEquals(200, found.getResponseCode());
       assertEquals("hello", new String(found.getInputStream().readAllBytes(), "UTF-8"));
       HttpURLConnection missing = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/docs/b.txt").openConnection();
       // getResponseCode reports 404 without throwing, unlike reading the input stream.
       assertEquals(404, missing.getResponseCode());
   }
}
