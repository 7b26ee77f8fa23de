/*
 * Boots a Spring application that picks up the shared dec.service beans and exercises each one
 * once. It runs fastjson filters on a sample model, builds a MongoDB Update from that model, and
 * calls its own echo endpoints through a Feign client, a RestTemplate and a WebSocket client. It
 * also runs a one-off task on the scheduler. main runs these steps in order and prints each
 * result, and the tests call the same methods on the bean; every remote call targets the address
 * in the example.url property, so that property must name the running server.
 */
package dec.service.example;

import dec.service.common.service.CommonService;

import java.net.URI;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.websocket.ClientEndpointConfig;
import javax.websocket.ContainerProvider;
import javax.websocket.Endpoint;
import javax.websocket.EndpointConfig;
import javax.websocket.MessageHandler;
import javax.websocket.OnMessage;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.ValueFilter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.env.Environment;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

/**
 * Example dec service: scans dec.service.common as a dec service would, serves an HTTP and a
 * WebSocket echo endpoint on a loopback port, and uses each of the library's beans once.
 *
 */
@SpringBootApplication(scanBasePackages = "dec.service")
@EnableFeignClients
public class ExampleApplication {
    @Autowired
    private Environment environment;

    @Autowired
    @Qualifier("disIncluded")
    private PropertyFilter disIncluded;

    @Autowired
    @Qualifier("localDateTimeFormat")
    private ValueFilter localDateTimeFormat;

    @Autowired
    private CommonService commonService;

    /**
     * Lazy, so the client is built once the server's port, which its url names, is known.
     */
    @Lazy
    @Autowired
    private EchoClient echoClient;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private ThreadPoolTaskScheduler threadPoolTaskScheduler;

    public static void main(String[] args) throws Exception {
        ConfigurableApplicationContext context = SpringApplication.run(ExampleApplication.class, args);
        try {
            ExampleApplication example = context.getBean(ExampleApplication.class);
            System.out.println("fastjson filters: " + example.filters());
            System.out.println("mongodb update: " + example.update());
            System.out.println("feign echo: " + example.feign());
            System.out.println("restTemplate echo: " + example.restTemplate("hello"));
            System.out.println("scheduled task ran on: " + example.scheduler());
            System.out.println("websocket echo: " + example.webSocket("hello"));
        } finally {
            // Closing in finally stops the embedded server and the scheduler's pool even when a
            // step throws, so the process can exit.
            context.close();
        }
    }

    /**
     * A model with an id, a password, dates and a nested model with its own id.
     */
    public static Model model() {
        // Only the top model gets tags; the child keeps its defaults, with null tags and no child,
        // and gives the filters a second level that carries its own id.
        Model model = new Model();
        model.child = new Model();
        model.child.id = "child-1";
        model.tags = Arrays.asList("a", "b");
        return model;
    }

    public String filters() {
        // Both filters apply to every object fastjson writes, including the nested child. The test
        // expects id and password dropped at each level and the date-time written without its
        // milliseconds.
        return JSON.toJSONString(model(), new SerializeFilter[] {this.disIncluded, this.localDateTimeFormat});
    }

    public Update update() {
        return this.commonService.generateUpdate4Mongodb(model());
    }

    public String feign() {
        // The model goes out as the request body through the Feign encoder, and the echo endpoint
        // returns that body unchanged, so the result is the model's serialized form.
        return this.echoClient.echo(model());
    }

    public String restTemplate(String text) {
        // Posts the plain string to /echo under the example.url base and reads the echoed body
        // back as a String.
        return this.restTemplate.postForObject(this.environment.getProperty("example.url") + "/echo", text, String.class);
    }

    /**
     * Returns the name of the thread that the scheduled task ran on.
     */
    public String scheduler() throws Exception {
        // The future carries the worker thread's name back to the calling thread.
        final CompletableFuture<String> ran = new CompletableFuture<>();
        // Scheduled about 100 ms ahead, so the task runs on one of the scheduler's pool threads
        // rather than on the caller's thread.
        this.threadPoolTaskScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                ran.complete(Thread.currentThread().getName());
            }
        }, new Date(System.currentTimeMillis() + 100));
        // Waits at most five seconds, so a task that never runs ends in a TimeoutException rather
        // than a hang.
        return ran.get(5, TimeUnit.SECONDS);
    }

    public String webSocket(String text) throws Exception {
        final CompletableFuture<String> reply = new CompletableFuture<>();
        // Swaps the http scheme for ws and appends /ws, the path EchoEndpoint is mapped to.
        URI uri = URI.create(this.environment.getProperty("example.url").replace("http", "ws") + "/ws");
        Session session = ContainerProvider.getWebSocketContainer().connectToServer(new Endpoint() {
            @Override
            public void onOpen(Session session, EndpointConfig config) {
                // The handler is added in onOpen, before any text is sent, so it is already in
                // place when the echo comes back.
                session.addMessageHandler(new MessageHandler.Whole<String>() {
                    @Override
                    public void onMessage(String message) {
                        reply.complete(message);
                    }
                });
            }
        }, ClientEndpointConfig.Builder.create().build(), uri);
        // Sends synchronously; the reply arrives on the container's thread and completes the
        // future from there.
        session.getBasicRemote().sendText(text);
        try {
            return reply.get(5, TimeUnit.SECONDS);
        } finally {
            // The session is closed whether the reply came or the wait timed out.
            session.close();
        }
    }

    /**
     * Public fields. id and password are the names the filter test expects to be removed, and
     * child supplies the nested level on which that removal is checked.
     */
    public static class Model {
        public String id = "model-1";
        public String password = "secret";
        public String name = "example";
        public LocalDateTime time = LocalDateTime.of(2026, 12, 17, 8, 30, 15, 123000000);
        public LocalDate day = LocalDate.of(2026, 12, 17);
        public List<String> tags;
        public Model child;
    }

    @RestController
    public static class EchoController {
        @PostMapping("/echo")
        public String echo(@RequestBody String body) {
            // Returns the raw body, so the Feign and RestTemplate calls each get back exactly what
            // they sent.
            return body;
        }
    }

    /**
     * Registered by the serverEndpointExporter bean.
     */
    @Component
    @ServerEndpoint("/ws")
    public static class EchoEndpoint {
        @OnMessage
        public String echo(String message) {
            return message;
        }
    }

    /**
     * The name echo keys this client's Feign context, which the test queries for its Encoder; the
     * url resolves from the example.url property.
     */
    @FeignClient(name = "echo", url = "${example.url}")
    public interface EchoClient {
        @PostMapping("/echo")
        String echo(@RequestBody Object body);
    }
}
