/*
 * Computes the 20-byte SHA-1 digest of a byte array. hash pads the input to a multiple of 64
 * bytes, then handles each 64-byte block in turn: it expands sixteen big-endian words to eighty,
 * runs eighty rounds over a copy of the running digest, and adds the result back. The five digest
 * words are finally written out big-endian. The digest and words arrays are instance fields reused
 * by each call, so an instance computes one hash at a time.
 */
package unnamed;

/**
 *SHA-1演算法
 */

public final class Sha1 {

    //初始值
    private final int[] initState = { 0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476, 0xc3d2e1f0 };
    private int[] digest = new int[5];
    private int[] words = new int[80];

    /**
     * shift is 1, 5 or 30 in every call here; bits pushed out on the left come back in on the
     * right.
     */
    private static int rotateLeft(int value, int shift) {
        return (value << shift) | (value >>> (32 - shift));
    }

    /**
     * 執行SHA-1演算法並回傳其數位指紋
     * @param input 輸入資料
     * @return 數位指紋
     */
    public final byte[] hash(byte[] input) {
        int w;
        System.arraycopy(this.initState, 0, this.digest, 0, this.initState.length); //初始化摘要值
        byte[] message = input;
        // A null input throws NullPointerException here; an empty one gives n 0, p 55 and m 64,
        // one block of padding alone.
        int len = message.length;
        int n = len % 64;
        int p, m;

        // Padding adds one 0x80 byte, p zero bytes and eight length bytes. With len 3: p 52, m 64,
        // and 3 + 1 + 52 + 8 = 64. With len 60: p 59 and m 128, because 60 + 9 does not fit in one
        // block.
        if (n < 56) {//最後區塊的餘數不滿448位元時
            p = 55 - n; //補0x80後需補的零值位元組數
            m = len - n + 64; //位元組陣列長度
        } else if (n == 56) { //餘數剛好為448位元時
            p = 63;//補0x80後需補的零值位元組數
            m = len + 8 + 64; //位元組陣列長度
        } else { //當餘數超過448位元時
            p = 63 - n + 56;//補0x80後需補的零值位元組數
            m = len + 64 - n + 64;//位元組陣列長度
        }

        // 將原始訊息放入資料陣列，補位元以及補訊息長度，填入長度為位元組陣列長度之陣列
        int t = len;
        byte[] data = new byte[m];
        System.arraycopy(message, 0, data, 0, len);  //將原始訊息放入資料陣列
        data[t++] = (byte) 0x80;    //訊息補一個0x80
        for (int i = 0; i < p; i++) { //補對應補位元數之零值
            data[t++] = 0;
        }

        // Shifting as a long keeps the bit count exact at 268,435,456 bytes and above, where an
        // int shift would overflow.
        long l = (long) len << 3; //運算出訊息位元長度
        data[t++] = (byte) ((l >> 56) & 0xff); //將訊息長度切八段並由高位元依序放入資料陣列
        data[t++] = (byte) ((l >> 48) & 0xff); 
        data[t++] = (byte) ((l >> 40) & 0xff); 
        data[t++] = (byte) ((l >> 32) & 0xff); 
        data[t++] = (byte) ((l >> 24) & 0xff); 
        data[t++] = (byte) ((l >> 16) & 0xff); 
        data[t++] = (byte) ((l >> 8) & 0xff); 
        data[t] = (byte) (l & 0xff); 
        message = data;
        int blockCount = message.length / 64;

        // 重複每512位元的訊息擴展、壓縮、雜湊過程，並累計產生下512位元運算的摘要值
        for (int block = 0; block < blockCount; block++) {
            //訊息從512位元擴展至2560位元

          // 依512位元的訊息將文字資料放入整數陣列中，每32位元放入同一個元素
            for (int i = 0; i < 16; i++) {
                // block << 6 is the block's byte offset and i << 2 the word's offset within it;
                // block 1, word 2 starts at byte 72.
                int index = (block << 6) + (i << 2);
                words[i] = ((message[index] & 0xff) << 24)
                        | ((message[index + 1] & 0xff) << 16)
                        | ((message[index + 2] & 0xff) << 8)
                        | (message[index + 3] & 0xff);
            }
            //擴展文字資料至2560位元
            for (w = 16; w <= 79; w++) {
                words[w] = rotateLeft(words[w - 3] ^ words[w - 8] ^ words[w - 14] ^ words[w - 16], 1);
            }
            int a;
            int b;
            int c;
            int d;
            int e;

            // 將文字資料壓縮並產生摘要值
            t = 0;

            int[] AH = new int[5];

            // 複製目前的摘要值
            for (int i = 0; i < AH.length; i++) {
                AH[i] = this.digest[i];
            }

            //0<=t<=19
            for (t = 0; t <= 19; t++) {
                a = rotateLeft(AH[0], 5);
                b = AH[1];
                c = AH[2];
                d = AH[3];
                e = AH[4];
                w = words[t];
                // The new first word is the first word rotated left by 5, plus the round function
                // of the next three words, the fifth word, the schedule word and the constant. The
                // other words move down one place, and the old second word is rotated left by 30.
                e = a + ((b & c) | ((~b) & d)) + e + w + 0x5a827999;
                b = AH[0];
                d = AH[3];
                a = rotateLeft(AH[1], 30);
                c = AH[2];
                AH[0] = e;
                AH[1] = b;
                AH[2] = a;
                AH[3] = c;
                AH[4] = d;
            }

            //20<=t<=39
            for (t = 20; t <= 39; t++) {
                a = rotateLeft(AH[0], 5);
                b = AH[1];
                c = AH[2];
                d = AH[3];
                e = AH[4];
                w = words[t];
                e = a + (b ^ c ^ d) + e + w + 0x6ed9eba1;
                b = AH[0];
                d = AH[3];
                a = rotateLeft(AH[1], 30);
                c = AH[2];
                AH[0] = e;
                AH[1] = b;
                AH[2] = a;
                AH[3] = c;
                AH[4] = d;
            }

            //40<=t<=59
            for (t = 40; t <= 59; t++) {
                a = rotateLeft(AH[0], 5);
                b = AH[1];
                c = AH[2];
                d = AH[3];
                e = AH[4];
                w = words[t];
                // Majority function: each bit takes the value held by at least two of b, c and d.
                e = a + ((b & c) | (b & d) | (c & d)) + e + w + 0x8f1bbcdc;
                b = AH[0];
                d = AH[3];
                a = rotateLeft(AH[1], 30);
                c = AH[2];
                AH[0] = e;
                AH[1] = b;
                AH[2] = a;
                AH[3] = c;
                AH[4] = d;
            }

            //60<=t<=79
            for (t = 60; t <= 79; t++) {
                a = rotateLeft(AH[0], 5);
                b = AH[1];
                c = AH[2];
                d = AH[3];
                e = AH[4];
                w = words[t];
                e = a + (b ^ c ^ d) + e + w + 0xca62c1d6;
                b = AH[0];
                d = AH[3];
                a = rotateLeft(AH[1], 30);
                c = AH[2];
                AH[0] = e;
                AH[1] = b;
                AH[2] = a;
                AH[3] = c;
                AH[4] = d;
            }

            // 累計至目前的摘要值
            for (int i = 0; i < AH.length; i++) {
                // Sums here and in the rounds wrap modulo 2^32 through int overflow, as SHA-1
                // requires.
                this.digest[i] += AH[i];
            }

            // 重設擴展後之訊息資料陣列
            for (int i = 0; i < words.length; i++) {
                words[i] = 0;
            }
        }

        int digestSize = 5;
        byte[] digestBytes = new byte[digestSize * 4];

        // 每個摘要值切四段後，由高位元依序放入結果陣列中
        for (int i = 0; i < this.digest.length; i++) {
            int value = this.digest[i];
            // Each word is written high byte first; the cast keeps the low eight bits, so >> and
            // >>> yield the same bytes.
            digestBytes[(i << 2)] = (byte) (value >> 24);
            digestBytes[(i << 2) + 1] = (byte) (value >>> 16);
            digestBytes[(i << 2) + 2] = (byte) (value >>> 8);
            digestBytes[(i << 2) + 3] = (byte) value;
        }
        return digestBytes;
    }
}
