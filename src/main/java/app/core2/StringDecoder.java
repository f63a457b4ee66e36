package app.core2;

public abstract class StringDecoder {

    // Walks the string from the end, XOR-ing each char with a key derived from the previous position.
    public static String decodeString(String encoded) {
        int len = encoded.length();
        char[] chars = new char[len];
        char key = 'X';
        int i = len - 1;
        while (i >= 0) {
            chars[i] = (char) (encoded.charAt(i) ^ key);
            char nextKey = (char) ((key ^ i) & 0x3f);
            int j = i - 1;
            if (j < 0) break;
            chars[j] = (char) (encoded.charAt(j) ^ nextKey);
            key = (char) ((nextKey ^ j) & 0x3f);
            i = j - 1;
        }
        return new String(chars);
    }
}
