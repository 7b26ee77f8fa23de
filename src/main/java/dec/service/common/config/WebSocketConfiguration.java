/*
 * Registers ServerEndpointExporter, which finds beans annotated with the standard @ServerEndpoint
 * and registers them with the container's WebSocket runtime.
 */
package dec.service.common.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.server.standard.ServerEndpointExporter;

/**
 * WebSocket Configuration
 *
 */
@Configuration
public class WebSocketConfiguration {
    @Bean
    public ServerEndpointExporter serverEndpointExporter() {
        return new ServerEndpointExporter();
    }
}
