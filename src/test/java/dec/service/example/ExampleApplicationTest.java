/*
 * Starts the example application on a random port and checks each library bean as the example uses
 * it. The tests cover the JSON filters, the Feign encoder wiring, the RestTemplate echo, the
 * scheduler's thread naming and the WebSocket echo.
 */
package dec.service.example;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import feign.codec.Encoder;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.cloud.openfeign.FeignContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The library's beans, as the example service joins them.
 *
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ExampleApplicationTest {
    @Autowired
    private ExampleApplication example;

    @Autowired
    private Encoder feignEncoder;

    @Autowired
    private FeignContext feignContext;

    @Test
    void filtersDropListedNamesAtEveryLevelAndFormatDates() {
        JSONObject json = JSON.parseObject(this.example.filters());

        assertFalse(json.containsKey("id") || json.containsKey("password"));
        assertFalse(json.getJSONObject("child").containsKey("id"));
        assertEquals("example", json.getString("name"));
        assertEquals("2026-12-17 08:30:15", json.getString("time"));
        assertEquals("2026-12-17", json.getString("day"));
    }

    @Test
    void feignSendsTheObjectAsJsonBodyThroughTheEncoderBean() {
        // The encoder in the echo client's Feign context must be the very Encoder bean from the
        // application context, not one built separately for that client.
        assertSame(this.feignEncoder, this.feignContext.getInstance("echo", Encoder.class));

        JSONObject received = JSON.parseObject(this.example.feign());
        // Both ids survive the round trip, so the name filter used in filters() does not act on
        // Feign request bodies.
        assertEquals("model-1", received.getString("id"));
        assertEquals("child-1", received.getJSONObject("child").getString("id"));
    }

    @Test
    void restTemplateGetsTheEcho() {
        assertEquals("hello", this.example.restTemplate("hello"));
    }

    @Test
    void schedulerRunsTheTaskOnItsPool() throws Exception {
        // Expects the pool's threads to be named after the scheduler bean, followed by a dash.
        assertTrue(this.example.scheduler().startsWith("threadPoolTaskScheduler-"));
    }

    @Test
    void webSocketEndpointEchoes() throws Exception {
        assertEquals("hello", this.example.webSocket("hello"));
    }
}
