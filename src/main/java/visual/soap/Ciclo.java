package visual.soap;

/**
 * Inicia por linea de comandos el ciclo de documentos pendientes de Start:
 * Ciclo [-p] home [minutos], con "-p" para usar el proxy de la configuracion y los minutos de
 * espera entre ciclos (0 si no se dan).
 */
public class Ciclo {

	public static void main(String[] args) {
		Start start = new Start();
		start.main(args);
		if (args.length > Start.indiceHome + 1)
			Start.time = Integer.parseInt(args[Start.indiceHome + 1]);
		start.ejecutaCiclo();
	}
}
