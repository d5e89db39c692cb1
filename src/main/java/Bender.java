/*
 * Starts the program: prints the version banner, then builds a Core with that banner and a fixed
 * log level of 5, without keeping the Core object.
 */
import cyvarex.core.Core;

public class Bender {
	private static String version = "Bender v1.00 (the-even-more-mind-bending-release)\ndeveloped by the HC members\n Anna Muster\n Bernd Probe\n Carla Beispiel\n Dieter Versuch\n Erik Vorlage\n Frieda Entwurf\n Gustav Platzhalter\non questions, bugs, problems... contact:\n contact@mail.example\n";
	private final static int logLevel = 5;
	
	public static void main(String[] args) {
		System.out.println(version);
		new Core(version, logLevel);
	}
}
