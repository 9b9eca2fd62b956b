package app.io;

import java.io.BufferedReader;
import java.io.IOException;

public class LineReader {
    private boolean charByChar = false;
    private BufferedReader reader;

    public LineReader(BufferedReader reader, boolean charByChar) {
        this.reader = reader;
        this.charByChar = charByChar;
    }

    /**
     * Reads up to '\n' (code 10) one char at a time, so '\r' stays in the text. An empty line
     * returns an empty string; end of stream with no text returns null.
     */
    private String readCharLine() throws IOException {
        StringBuilder stringBuilder = new StringBuilder(1024);
        while (true) {
            int read = this.reader.read();
            if (read <= -1 || read == 10) {
                return stringBuilder.length() > 0 || read == 10 ? stringBuilder.toString() : null;
            } else {
                stringBuilder.append((char) read);
            }
        }
    }

    public String readLine() throws IOException {
        if (this.charByChar) {
            return readCharLine();
        }
        return this.reader.readLine();
    }
}
