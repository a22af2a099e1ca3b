/*
 * Plain JUnit checks, with no Android runtime, for a set of unrelated helpers. Most tests feed
 * small literal inputs and compare the result with numbers worked by hand. The Aztec test instead
 * compares bit for bit with ZXing's HighLevelEncoder, and the DNS test builds a minidns response
 * by hand to wrap. The other tests use the helpers' own results alone, with no shared state
 * between them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.databind.type.TypeFactory;
import com.google.zxing.aztec.encoder.HighLevelEncoder;
import com.google.zxing.common.BitArray;
import com.hihonor.push.sdk.HonorMessageService;
import com.welnetia.network.entity.NetRaceEntity;

import io.openinstall.sdk.bn;

import org.json.JSONException;
import org.junit.Test;
import org.minidns.MiniDnsException;
import org.minidns.dnsmessage.DnsMessage;
import org.minidns.dnsmessage.Question;
import org.minidns.dnsqueryresult.StandardDnsQueryResult;
import org.minidns.record.A;
import org.minidns.record.Record;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UtilityTest {

    enum Color { RED, GREEN }

    @Test
    public void aztecEncodingMatchesTheReferenceEncoder() {
        // Bytes 0x80 to 0xA7 lie outside 7-bit ASCII, so the encoder cannot use its text modes for
        // them.
        byte[] highBytes = new byte[40];
        for (int i = 0; i < highBytes.length; i++) {
            highBytes[i] = (byte) (0x80 + i);
        }
        List<byte[]> inputs = new ArrayList<>();
        // Short punctuated text and a longer mix of cases, digits, symbols and CR LF exercise
        // switches between text modes.
        for (String text : new String[] {"A. b.", "Hello World 2024, ok: yes.\r\nMixed @~ Case 12.5 [x]"}) {
            inputs.add(text.getBytes(StandardCharsets.ISO_8859_1));
        }
        inputs.add(highBytes);
        // Text on both sides of the high-byte run checks the switches into and out of binary data.
        inputs.add(("ab" + new String(highBytes, StandardCharsets.ISO_8859_1) + "CD").getBytes(StandardCharsets.ISO_8859_1));
        for (byte[] input : inputs) {
            BitArray expected = new HighLevelEncoder(input).encode();
            // ZXing's BitArray is rendered as a string of '0' and '1' to compare with the toString
            // of the project encoder's result.
            StringBuilder bits = new StringBuilder();
            for (int i = 0; i < expected.getSize(); i++) {
                bits.append(expected.get(i) ? '1' : '0');
            }
            assertEquals(bits.toString(), new AztecHighLevelEncoder(input).encode().toString());
        }
    }

    @Test
    public void seekPointsFromTheSeekTable() {
        // 1000 samples a second, 10 s; chunks at 0 s, 2 s and 5 s.
        ChunkIndex index = new ChunkIndex(1000, 10000,
                new ChunkIndex.ChunkTable(new long[] {1000, 2000, 5000}, new long[] {0, 400, 900}));
        IndexSeekMap map = new IndexSeekMap(index, 100);
        // 10000 samples at 1000 per second is 10 s, or 10,000,000 µs.
        assertEquals(10000000, map.getDurationUs());

        // A query at 0.5 s pairs the stream start (time 0, position 100) with the 1 s entry; the
        // 100 passed to IndexSeekMap is added to every table position.
        SeekMap.SeekPoints before = map.getSeekPoints(500000);
        assertEquals(0, before.first.timeUs);
        assertEquals(100, before.first.position);
        assertEquals(1000000, before.second.timeUs);

        SeekMap.SeekPoints exact = map.getSeekPoints(2000000);
        // A query landing exactly on an entry returns one point twice; table position 400 plus 100
        // gives 500.
        assertSame(exact.first, exact.second);
        assertEquals(500, exact.first.position);

        // 3 s falls between the 2 s and 5 s entries; 5000 samples becomes 5,000,000 µs, and
        // position 900 + 100 gives 1000.
        SeekMap.SeekPoints between = map.getSeekPoints(3000000);
        assertEquals(2000000, between.first.timeUs);
        assertEquals(5000000, between.second.timeUs);
        assertEquals(1000, between.second.position);

        // Past the last entry, both points are the 5 s entry.
        SeekMap.SeekPoints last = map.getSeekPoints(9000000);
        assertSame(last.first, last.second);
        assertEquals(5000000, last.first.timeUs);
    }

    @Test
    public void dnsAnswerResultReadsTheResponse() throws Exception {
        Question question = new Question("example.org", Record.TYPE.A);
        DnsMessage response = DnsMessage.builder().setId(1).setQrFlag(true).addQuestion(question)
                .addAnswer(new Record<>("example.org", Record.TYPE.A, Record.CLASS.IN, 60, new A("127.0.0.1"), false))
                .build();
        StandardDnsQueryResult result = new StandardDnsQueryResult(null, 53,
                org.minidns.dnsqueryresult.DnsQueryResult.QueryMethod.udp, question.asQueryMessage(), response);

        // A non-null, empty set of unverified reasons counts as DNSSEC-verified; passing null
        // means verification was not done, so the result is neither verified nor problematic.
        DnsAnswerResult<A> verified = new DnsAnswerResult<>(question, result, Collections.emptySet());
        assertEquals(Collections.singleton(new A("127.0.0.1")), verified.answers);
        assertEquals(DnsMessage.RESPONSE_CODE.NO_ERROR, verified.responseCode);
        assertTrue(verified.dnssecVerified);
        assertTrue(verified.toString().contains("Results verified via DNSSEC"));

        DnsAnswerResult<A> unchecked = new DnsAnswerResult<>(question, result, null);
        assertFalse(unchecked.dnssecVerified);
        assertFalse(unchecked.hasDnssecProblems());
        try {
            // A missing query result throws NullResultException, which still carries the original
            // question.
            new DnsAnswerResult<A>(question, null, null);
            fail();
        } catch (MiniDnsException.NullResultException expected) {
            assertEquals(question, expected.getRequest().getQuestion());
        }
    }

    @Test
    public void enumAndStringHelpers() {
        assertEquals(Color.GREEN, EnumUtils.findEnum(Color.class, "GREEN").get());
        assertFalse(EnumUtils.findEnum(Color.class, "BLUE").isPresent());
        assertEquals("", EnumUtils.nullToEmpty(null));
        assertTrue(EnumUtils.isNullOrEmpty(""));
        assertFalse(EnumUtils.isNullOrEmpty("a"));
    }

    @Test
    public void typeResolverDescribesTheRawClass() {
        TypeFactory factory = TypeFactory.defaultInstance();
        // The override exposes which arguments describeRawClass passes: a null value and the raw
        // class ArrayList.
        JavaTypeResolver resolver = new JavaTypeResolver(factory.constructType(ArrayList.class), factory) {
            @Override
            public String describeClass(Object value, Class<?> rawClass) {
                return "class " + rawClass.getSimpleName() + " of " + value;
            }
        };
        assertEquals("class ArrayList of null", resolver.describeRawClass());
    }

    @Test
    public void retryRunsUntilTheCallbackStopsOrAttemptsEnd() {
        List<Integer> calls = new ArrayList<>();
        // Trace: fn(1)=10 and next gives 2, fn(2)=20 and next gives 3, fn(3)=30; after three
        // attempts the last output, 30, is returned.
        int result = RetryHelper.retry(3, 1, input -> {
            calls.add(input);
            return input * 10;
        }, (input, output) -> input + 1);
        assertEquals(30, result);
        assertEquals(3, calls.size());

        calls.clear();
        // A callback returning null stops after the first call, which returns fn(1)=10.
        assertEquals(Integer.valueOf(10), RetryHelper.retry(5, 1, input -> {
            calls.add(input);
            return input * 10;
        }, (input, output) -> null));
        assertEquals(1, calls.size());
    }

    @Test
    public void runningMeanPoint() {
        // The asserted values equal count-weighted means over four points: value (10·3+14)/4=11, y
        // (4·3+8)/4=5, x (2·3+6)/4=3.
        RunningMeanPoint point = new RunningMeanPoint(2, 4, 10, 3);
        RunningMeanPoint next = point.accumulate(8, 6, 14);
        assertEquals(3f, next.getX(), 0f);
        assertEquals(5f, next.getY(), 0f);
        assertEquals(11f, next.getValue(), 0f);
        assertEquals(4, next.getCount());
        assertTrue(point.isClose(10.5f, 4, 2));
        assertFalse(point.isClose(10.5f, 40, 2));
    }

    @Test
    public void objectIntHashMapAndBoolFlag() {
        ObjectIntHashMap map = new ObjectIntHashMap();
        bn a = new bn();
        bn b = new bn();
        map.put(5, a);
        // A second put for the same key does not replace the first value, so get(a) stays 5.
        map.put(7, a);
        map.put(16384, b);
        assertEquals(5, map.get(a));
        // A missing key reads as -1; 16384 was not kept for b, while 16383 is.
        assertEquals(-1, map.get(b));
        map.put(16383, b);
        assertEquals(16383, map.get(b));

        // BoolFlag compares by its value, so a new false flag equals the FALSE constant.
        assertEquals(new BoolFlag(false), BoolFlag.FALSE);
        assertNotEquals(new BoolFlag(true), BoolFlag.FALSE);
    }

    @Test
    public void pushMessageReachesTheServiceOnlyOnSuccess() {
        List<PushMessage> received = new ArrayList<>();
        HonorMessageService service = new HonorMessageService() {
            @Override
            public void onMessageReceived(PushMessage message) {
                received.add(message);
            }
        };
        // Only a result that has a message and no exception reaches onMessageReceived; an empty
        // result and a failed one are both dropped.
        MessageReceiverCallback callback = new MessageReceiverCallback(service);
        PushMessage message = new PushMessage("m1");
        callback.onMessageResult(new TaskResult(message, null));
        callback.onMessageResult(new TaskResult(null, null));
        callback.onMessageResult(new TaskResult(null, new JSONException("bad")));
        assertEquals(Collections.singletonList(message), received);
    }

    @Test
    public void traceIdStartsWithTheMetricsPrefix() {
        NetRaceEntity entity = new NetRaceEntity("http://127.0.0.1", NetRaceEntity.NodeType.IP, 2);
        // The trace id must carry the prefix the metrics formatter uses.
        assertTrue(entity.getTraceId().startsWith(MetricsFormatter.getTraceIdPrefix()));
    }
}
