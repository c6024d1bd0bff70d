/*
 * Stand-in for the WorldWeatherOnline web service, which can't be reached here: a small local
 * HTTP server answering the two requests the wallpaper's provider makes, from a data file of
 * observations. Start it on its own with
 *   java stubs/weather/wwo/WeatherServer.java PORT stubs/weather/wwo/observations.csv
 * and point the provider at it with -Dliveweather.weather.address=http://127.0.0.1:PORT.
 */
package wwo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers GET /feed/weather.ashx?q=LAT,LON&format=json&num_of_days=0&key=... with the current
 * condition of the nearest place, and ...&date=yyyy-MM-dd&key=... with that day's forecast, in
 * the JSON shape of the service. No place within NEAR_DEGREES of q, or no row for the day, gives
 * the service's error form.
 */
public class WeatherServer {

	/** Places further than this from the query, in degrees of latitude and longitude, are not near. */
	private static final double NEAR_DEGREES = 1.0;

	/** One row of the data file: a place's weather on a day, as an offset from today. */
	private record Observation(String place, double latitude, double longitude, int day, String tempC,
			String tempMaxC, String pressure, String humidity, String weatherCode) {
	}

	private final Path dataFile;
	private final HttpServer server;

	/**
	 * Listens on 127.0.0.1:port (port 0 takes a free one) and answers from the data file as it is
	 * at each request.
	 */
	public WeatherServer(int port, Path dataFile) throws IOException {
		this.dataFile = dataFile;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/feed/weather.ashx", this::handle);
		server.start();
	}

	/** The address for the provider's setting, e.g. http://127.0.0.1:8080. */
	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The data file's rows: comma-separated, after a header line, '#' starting a comment. */
	private List<Observation> readObservations() throws IOException {
		List<Observation> observations = new ArrayList<>();
		for (String line : Files.readAllLines(dataFile)) {
			if (line.isBlank() || line.startsWith("#") || line.startsWith("place,")) {
				continue;
			}
			String[] f = line.split(",");
			observations.add(new Observation(f[0], Double.parseDouble(f[1]), Double.parseDouble(f[2]),
					Integer.parseInt(f[3]), f[4], f[5], f[6], f[7], f[8]));
		}
		return observations;
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body = answer(readObservations(), query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> params = new HashMap<>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private String answer(List<Observation> observations, Map<String, String> params) {
		String[] q = params.getOrDefault("q", "").split(",");
		if (q.length != 2) {
			return error("Please provide a location as latitude,longitude");
		}
		double latitude;
		double longitude;
		int day;
		try {
			latitude = Double.parseDouble(q[0]);
			longitude = Double.parseDouble(q[1]);
			String date = params.get("date");
			day = date == null ? 0 : (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(date));
		} catch (RuntimeException e) {
			return error("Invalid query: " + e.getMessage());
		}
		String place = nearestPlace(observations, latitude, longitude);
		if (place == null) {
			return error("Unable to find any matching weather location to the query submitted!");
		}
		for (Observation o : observations) {
			if (o.place().equals(place) && o.day() == day) {
				return params.containsKey("date")
						? "{\"data\":{\"weather\":[{\"date\":\"" + params.get("date") + "\",\"tempMaxC\":\"" + o.tempMaxC()
								+ "\",\"weatherCode\":\"" + o.weatherCode() + "\"}]}}"
						: "{\"data\":{\"current_condition\":[{\"temp_C\":\"" + o.tempC() + "\",\"pressure\":\""
								+ o.pressure() + "\",\"humidity\":\"" + o.humidity() + "\",\"weatherCode\":\""
								+ o.weatherCode() + "\"}]}}";
			}
		}
		return error("No weather for " + place + " on that day");
	}

	private static String nearestPlace(List<Observation> observations, double latitude, double longitude) {
		String nearest = null;
		double best = NEAR_DEGREES;
		for (Observation o : observations) {
			double distance = Math.hypot(o.latitude() - latitude, o.longitude() - longitude);
			if (distance <= best) {
				best = distance;
				nearest = o.place();
			}
		}
		return nearest;
	}

	private static String error(String msg) {
		return "{\"data\":{\"error\":[{\"msg\":\"" + msg.replace("\"", "'") + "\"}]}}";
	}

	public static void main(String[] args) throws IOException {
		WeatherServer server = new WeatherServer(Integer.parseInt(args[0]), Path.of(args[1]));
		System.out.println("Weather stand-in at " + server.getAddress());
	}
}
