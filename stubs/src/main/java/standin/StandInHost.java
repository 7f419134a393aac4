// Stand-in for the Confluence host: the start. It reads the plug-in's descriptor, builds the host's
// services as beans of a parent Spring context and the plug-in from its own plugin-context.xml,
// loads pages (storage-format files named <id>-<title>.xml) from a folder, and serves on localhost
//   GET /pages/{id}?outputType=display|preview|pdf|word|email|html_export|feed
//   the REST module the descriptor declares, under /rest/<path>/<version>
// Sign-in: the user name of an HTTP Basic header is the logged-in user of that request.
// Settings (system properties): acb.port (8090), acb.allowlist (hosts the plug-in may fetch from,
// comma-separated), acb.readOnly (true for read-only mode).
package standin;

import com.atlassian.cache.CacheManager;
import com.atlassian.confluence.api.service.accessmode.AccessModeService;
import com.atlassian.confluence.content.render.xhtml.DefaultConversionContext;
import com.atlassian.confluence.content.service.PageService;
import com.atlassian.confluence.core.ContentEntityManager;
import com.atlassian.confluence.core.ContentEntityObject;
import com.atlassian.confluence.core.ContentPropertyManager;
import com.atlassian.confluence.macro.Macro;
import com.atlassian.confluence.pages.Page;
import com.atlassian.confluence.plugin.services.VelocityHelperService;
import com.atlassian.confluence.renderer.PageContext;
import com.atlassian.confluence.security.PermissionManager;
import com.atlassian.confluence.setup.BootstrapManager;
import com.atlassian.confluence.setup.settings.GlobalSettingsManager;
import com.atlassian.confluence.setup.settings.Settings;
import com.atlassian.confluence.user.AuthenticatedUserThreadLocal;
import com.atlassian.confluence.user.ConfluenceUser;
import com.atlassian.confluence.user.UserAccessor;
import com.atlassian.confluence.util.HtmlUtil;
import com.atlassian.confluence.xhtml.api.MacroDefinition;
import com.atlassian.confluence.xhtml.api.XhtmlContent;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.PluginInformation;
import com.atlassian.plugin.webresource.WebResourceUrlProvider;
import com.atlassian.plugins.whitelist.OutboundWhitelist;
import com.atlassian.sal.api.ApplicationProperties;
import com.atlassian.sal.api.message.I18nResolver;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.user.UserManager;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import jakarta.ws.rs.Path;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.glassfish.jersey.jackson.JacksonFeature;
import org.glassfish.jersey.server.ContainerFactory;
import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StandInHost {

    private final HttpServer server;
    private final ExecutorService executor;
    private final ConfigurableApplicationContext plugin;

    private StandInHost(HttpServer server, ExecutorService executor, ConfigurableApplicationContext plugin) {
        this.server = server;
        this.executor = executor;
        this.plugin = plugin;
    }

    public static void main(String[] args) throws Exception {
        StandInHost host = start(Paths.get(args.length > 0 ? args[0] : "stubs/pages"), Integer.getInteger("acb.port", 8090), new PluginLicenseManager());
        System.out.println("Stand-in host serving on http://localhost:" + host.port());
    }

    public static StandInHost start(java.nio.file.Path pages, int port, PluginLicenseManager pluginLicenseManager) throws Exception {
        Element descriptor = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(StandInHost.class.getResourceAsStream("/atlassian-plugin.xml")).getDocumentElement();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String baseUrl = "http://localhost:" + server.getAddress().getPort();

        ContentEntityManager contentEntityManager = new ContentEntityManager();
        try (Stream<java.nio.file.Path> files = Files.list(pages)) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                String[] idAndTitle = file.getFileName().toString().replaceFirst("\\.xml$", "").split("-", 2);
                contentEntityManager.saveContentEntity(new Page(Long.parseLong(idAndTitle[0]),
                        idAndTitle.length > 1 ? idAndTitle[1].replace('-', ' ') : idAndTitle[0],
                        Files.readString(file), pages.getFileName().toString()));
            }
        }

        // the host's services
        GenericApplicationContext host = new GenericApplicationContext();
        host.registerBean(ApplicationProperties.class, () -> new ApplicationProperties(baseUrl));
        host.registerBean(I18nResolver.class, () -> new I18nResolver(child(descriptor, "resource").getAttribute("location")));
        host.registerBean(CacheManager.class);
        host.registerBean(ContentPropertyManager.class);
        host.registerBean(PageService.class);
        host.registerBean(UserManager.class);
        host.registerBean(PermissionManager.class);
        host.registerBean(BootstrapManager.class);
        host.registerBean(AccessModeService.class);
        host.registerBean(VelocityHelperService.class);
        host.registerBean(WebResourceUrlProvider.class, () -> new WebResourceUrlProvider(baseUrl));
        host.registerBean(GlobalSettingsManager.class, () -> new GlobalSettingsManager(new Settings(baseUrl)));
        host.registerBean(UserAccessor.class);
        host.registerBean(OutboundWhitelist.class);
        host.registerBean(XhtmlContent.class);
        host.registerBean(ContentEntityManager.class, () -> contentEntityManager);
        host.registerBean(PluginLicenseManager.class, () -> pluginLicenseManager);
        host.registerBean(PluginAccessor.class, () -> new PluginAccessor(new Plugin(descriptor.getAttribute("key"),
                new PluginInformation(child(child(descriptor, "plugin-info"), "version").getTextContent()))));
        host.refresh();

        // the plug-in, and what its descriptor registers
        ConfigurableApplicationContext plugin = new ClassPathXmlApplicationContext(new String[]{"META-INF/spring/plugin-context.xml"}, host);
        Map<String, Macro> macros = new HashMap<>();
        NodeList macroModules = descriptor.getElementsByTagName("xhtml-macro");
        for (int i = 0; i < macroModules.getLength(); i++) {
            Element module = (Element) macroModules.item(i);
            macros.put(module.getAttribute("name"), (Macro) plugin.getBean(Class.forName(module.getAttribute("class"))));
        }
        Element rest = child(descriptor, "rest");
        ResourceConfig resources = new ResourceConfig().register(JacksonFeature.class);
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AnnotationTypeFilter(Path.class));
        for (BeanDefinition resource : scanner.findCandidateComponents(child(rest, "package").getTextContent())) {
            resources.register(plugin.getAutowireCapableBeanFactory().createBean(Class.forName(resource.getBeanClassName())));
        }

        XhtmlContent xhtmlContent = host.getBean(XhtmlContent.class);
        HttpHandler pageHandler = exchange -> {
            ContentEntityObject page = null;
            try {
                page = contentEntityManager.getById(Long.parseLong(exchange.getRequestURI().getPath().substring("/pages/".length())));
            } catch (NumberFormatException e) {
                // no such page
            }
            if (page == null) {
                respond(exchange, 404, "No such page");
                return;
            }
            String query = exchange.getRequestURI().getQuery();
            String outputType = query != null && query.matches("(.*&)?outputType=[a-z_]+(&.*)?") ? query.replaceFirst("(.*&)?outputType=([a-z_]+).*", "$2") : "display";
            ContentEntityObject entity = page;
            try {
                String body = xhtmlContent.replaceMacros(page.getBodyAsString(), definition -> renderMacro(macros, entity, outputType, definition));
                String title = HtmlUtil.htmlEncode(page.getTitle());
                respond(exchange, 200, "<html><head><title>" + title + "</title></head><body>\n<h1>" + title + "</h1>\n" + body + "\n</body></html>\n");
            } catch (Exception e) {
                respond(exchange, 500, "Rendering failed: " + e);
            }
        };

        Filter signIn = new Filter() {
            @Override
            public void doFilter(HttpExchange exchange, Chain chain) throws IOException {
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                if (authorization != null && authorization.startsWith("Basic ")) {
                    String credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
                    AuthenticatedUserThreadLocal.set(new ConfluenceUser(credentials.split(":", 2)[0]));
                }
                try {
                    chain.doFilter(exchange);
                } finally {
                    AuthenticatedUserThreadLocal.reset();
                }
            }

            @Override
            public String description() {
                return "HTTP Basic user name as the logged-in user";
            }
        };
        server.createContext("/pages/", pageHandler).getFilters().add(signIn);
        server.createContext("/rest" + rest.getAttribute("path") + "/" + rest.getAttribute("version"),
                ContainerFactory.createContainer(HttpHandler.class, resources)).getFilters().add(signIn);
        ExecutorService executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return new StandInHost(server, executor, plugin);
    }

    private static String renderMacro(Map<String, Macro> macros, ContentEntityObject entity, String outputType, MacroDefinition definition) {
        Macro macro = macros.get(definition.getName());
        // A macro name that the descriptor does not register renders as an empty string here,
        // while Confluence puts an unknown-macro notice in its place.
        if (macro == null) {
            return "";
        }
        // Each macro gets its own fresh render and conversion context, so properties one macro
        // puts in the context's params are not seen by the next macro on the same page, unlike a
        // Confluence page render, which shares one context across the page.
        PageContext renderContext = new PageContext(entity);
        renderContext.setOutputType(outputType);
        DefaultConversionContext conversionContext = new DefaultConversionContext(renderContext);
        conversionContext.setProperty("macroDefinition", definition);
        try {
            // Any exception from a macro is wrapped and ends the whole page render with a 500
            // response, while Confluence shows an error in place of that one macro and still
            // renders the rest of the page.
            return macro.execute(definition.getParameters(), definition.getBodyText(), conversionContext);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Element child(Element parent, String name) {
        return (Element) parent.getElementsByTagName(name).item(0);
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public ConfigurableApplicationContext plugin() {
        return plugin;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        plugin.close();
    }
}
