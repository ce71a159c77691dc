/*
 * Maps a cached state code held on the reader argument to a follow-up code and writes it back, and
 * fails with a detailed message when the code is unexpected. A static initializer first fills a
 * four-entry message table, and the failure path builds its text from that table. Readers of type
 * h skip the mapping and get a single call to o() instead.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u;

final class b extends u {
    /**
     * Four message fragments filled by the static block below. The failure text in a() puts them
     * in the order 1, 0, 2, 3.
     */
    private static final String[] MESSAGES;

    static {
        // Decodes the message table with a rolling XOR key
        String[] table = new String[4];
        String encoded = "";
        // Decode stage. The default branch (-1) stores into slot 0. Stages 0, 1 and 2 then store
        // into slots 1, 2 and 3 in turn, and stage 2 publishes the table and leaves the loop.
        int stage = -1;
        String[] messages = table;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int pending;
            // A string of one character or less starts with pending 0, so the XOR pass runs at
            // once. A longer string reaches the XOR pass through the pending flag on the next
            // inner iteration.
            if (length <= 1) {
                pos = 0;
                pending = 0;
            } else {
                pos = 0;
                pending = 1;
            }
            while (true) {
                if (pending == 0) {
                    int keyIndex = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // The key cycles every five characters by index. For example, a character
                        // at index 7 uses 7 % 5 = 2, which gives key 0x1b.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 0x54;//84 'T'
                                break;
                            case 1:
                                key = 0x6f;//111 'o'
                                break;
                            case 2:
                                key = 0x1b;//27
                                break;
                            case 3:
                                key = 0x0b;//11
                                break;
                            default:
                                key = 0x3f;//63 '?'
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    pending = 1;
                    continue;
                }
                // Runs only after every character has been passed through the key. The interned
                // result is then stored into the current slot.
                if (length <= pos) {
                    String decoded = new String(chars).intern();
                    switch (stage) {
                        case 0:
                            table[slot] = decoded;
                            encoded = "";
                            slot = 2;
                            table = messages;
                            stage = 1;
                            continue outer;
                        case 1:
                            table[slot] = decoded;
                            slot = 3;
                            table = messages;
                            encoded = "";
                            stage = 2;
                            continue outer;
                        case 2:
                            table[slot] = decoded;
                            MESSAGES = messages;
                            break outer;
                        default:
                            table[slot] = decoded;
                            encoded = "";
                            slot = 1;
                            table = messages;
                            stage = 0;
                            continue outer;
                    }
                }
                pending = 0;
            }
        }
    }

    @Override
    public final void a(a reader) {
        // Readers of type h are handed to their own o() and never reach the code mapping below.
        if (reader instanceof h) {
            ((h) reader).o();
            return;
        }
        int peeked = reader.i;
        // A stored value of 0 means no code is cached yet, so one is computed through
        // a.access$6900 before mapping.
        int v = peeked == 0 ? a.access$6900(reader) : peeked;
        // Only the codes 13, 12 and 14 are accepted. They become 9, 8 and 10, and any other code
        // throws.
        if (v == 13) {
            reader.i = 9;
        } else if (v == 12) {
            reader.i = 8;
        } else if (v == 14) {
            reader.i = 10;
        } else {
            throw new IllegalStateException(new StringBuilder(MESSAGES[1]).append(reader.f()).append(MESSAGES[0]).append(a.access$7000(reader)).append(MESSAGES[2]).append(reader.u()).append(MESSAGES[3]).append(reader.q()).toString());
        }
    }
}
