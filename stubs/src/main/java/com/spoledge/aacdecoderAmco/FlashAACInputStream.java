// Stand-in for the AAC decoder library's FlashAACInputStream (used by com.spoledge.aacdecoderAmco under its
// own package), which no registry serves: reads an FLV (Flash video) stream and gives the AAC audio in it as
// an ADTS stream, each raw AAC frame behind an ADTS header built from the stream's AAC config.
package com.spoledge.aacdecoderAmco;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class FlashAACInputStream extends InputStream {
    private final DataInputStream in;
    private byte[] frame = new byte[0];
    private int framePos;
    private boolean headerRead;
    private int profile = 1;
    private int sampleRateIndex = 4;
    private int channelConfig = 2;

    public FlashAACInputStream(InputStream in) {
        this.in = new DataInputStream(in);
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        return n < 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        while (framePos >= frame.length) {
            if (!nextFrame()) {
                return -1;
            }
        }
        int n = Math.min(len, frame.length - framePos);
        System.arraycopy(frame, framePos, b, off, n);
        framePos += n;
        return n;
    }

    private boolean nextFrame() throws IOException {
        try {
            if (!headerRead) {
                byte[] header = new byte[9];
                in.readFully(header);
                if (header[0] != 'F' || header[1] != 'L' || header[2] != 'V') {
                    throw new IOException("Not an FLV stream");
                }
                int dataOffset = ((header[5] & 0xff) << 24) | ((header[6] & 0xff) << 16) | ((header[7] & 0xff) << 8) | (header[8] & 0xff);
                in.skipBytes(dataOffset - 9 + 4);
                headerRead = true;
            }
            while (true) {
                int type = in.readUnsignedByte();
                int size = (in.readUnsignedByte() << 16) | (in.readUnsignedShort());
                in.skipBytes(7);
                byte[] data = new byte[size];
                in.readFully(data);
                in.skipBytes(4);
                if (type != 8 || size < 2 || ((data[0] & 0xf0) >> 4) != 10) {
                    continue;
                }
                if (data[1] == 0) {
                    if (size >= 4) {
                        profile = ((data[2] & 0xff) >> 3) - 1;
                        sampleRateIndex = ((data[2] & 0x07) << 1) | ((data[3] & 0xff) >> 7);
                        channelConfig = ((data[3] & 0xff) >> 3) & 0x0f;
                    }
                    continue;
                }
                int payload = size - 2;
                int frameLength = payload + 7;
                frame = new byte[frameLength];
                frame[0] = (byte) 0xff;
                frame[1] = (byte) 0xf1;
                frame[2] = (byte) (((profile & 0x3) << 6) | ((sampleRateIndex & 0xf) << 2) | ((channelConfig >> 2) & 0x1));
                frame[3] = (byte) (((channelConfig & 0x3) << 6) | ((frameLength >> 11) & 0x3));
                frame[4] = (byte) ((frameLength >> 3) & 0xff);
                frame[5] = (byte) (((frameLength & 0x7) << 5) | 0x1f);
                frame[6] = (byte) 0xfc;
                System.arraycopy(data, 2, frame, 7, payload);
                framePos = 0;
                return true;
            }
        } catch (EOFException e) {
            return false;
        }
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
