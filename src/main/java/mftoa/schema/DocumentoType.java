/*
 * Maps the elements of an air manifest XML onto fields through JAXB field access. Scalar values
 * are strings, and each repeated group is a wrapper class that holds a list of item classes. When
 * an element is absent, its list getter creates an empty ArrayList on first call, so callers can
 * iterate without a null check. The wrapper getters themselves return null when their element is
 * missing. Nothing is converted or validated here: dates, codes and sequence numbers stay as the
 * XML text.
 */
package mftoa.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contenido del manifiesto aereo: valores del documento, contenedores (XxxsType) y sus items
 * (XxxType). Los elementos que no estan aqui se ignoran.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentoType")
public class DocumentoType {

	/**
	 * Element names are matched literally, hyphens included; an absent element leaves its field
	 * null.
	 */
	@XmlElement(name = "numero-referencia")
	protected String numeroReferencia;
	@XmlElement(name = "numero-referencia-original")
	protected String numeroReferenciaOriginal;
	@XmlElement(name = "tipo-manifiesto")
	protected String tipoManifiesto;
	@XmlElement(name = "cond-carga")
	protected String condCarga;
	/**
	 * Wrapper fields stay null when their element is missing, so check getParticipaciones and the
	 * other wrapper getters before calling their list getters.
	 */
	@XmlElement(name = "participaciones")
	protected ParticipacionesType participaciones;
	@XmlElement(name = "fechas")
	protected FechasType fechas;
	@XmlElement(name = "op-transporte")
	protected OpTransporteType opTransporte;
	@XmlElement(name = "locaciones")
	protected LocacionesType locaciones;
	@XmlElement(name = "observaciones")
	protected ObservacionesType observaciones;

	public String getNumeroReferencia() {
		return numeroReferencia;
	}

	public String getNumeroReferenciaOriginal() {
		return numeroReferenciaOriginal;
	}

	public String getTipoManifiesto() {
		return tipoManifiesto;
	}

	public String getCondCarga() {
		return condCarga;
	}

	public ParticipacionesType getParticipaciones() {
		return participaciones;
	}

	public FechasType getFechas() {
		return fechas;
	}

	public OpTransporteType getOpTransporte() {
		return opTransporte;
	}

	public LocacionesType getLocaciones() {
		return locaciones;
	}

	public ObservacionesType getObservaciones() {
		return observaciones;
	}

	/**
	 * Holds the participacion entries in document order; each entry gives a name plus an
	 * identifier type and value.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class ParticipacionesType {

		@XmlElement(name = "participacion")
		protected List<ParticipacionType> participacion;

		/**
		 * Returns the live list rather than a copy, so adding to or removing from it changes this
		 * object.
		 */
		public List<ParticipacionType> getParticipacion() {
			if (participacion == null)
				participacion = new ArrayList<ParticipacionType>();
			return participacion;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ParticipacionType {

			@XmlElement(name = "nombre")
			protected String nombre;
			@XmlElement(name = "tipo-id")
			protected String tipoId;
			@XmlElement(name = "valor-id")
			protected String valorId;

			public String getNombre() {
				return nombre;
			}

			public String getTipoId() {
				return tipoId;
			}

			public String getValorId() {
				return valorId;
			}
		}
	}

	/**
	 * Each fecha is a nombre/valor pair. No field is keyed by date kind, so finding a particular
	 * date means matching nombre while walking the list.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class FechasType {

		@XmlElement(name = "fecha")
		protected List<FechaType> fecha;

		public List<FechaType> getFecha() {
			if (fecha == null)
				fecha = new ArrayList<FechaType>();
			return fecha;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class FechaType {

			@XmlElement(name = "nombre")
			protected String nombre;
			@XmlElement(name = "valor")
			protected String valor;

			public String getNombre() {
				return nombre;
			}

			public String getValor() {
				return valor;
			}
		}
	}

	/**
	 * Has two levels: op-transporte wraps a single optransporte element, which holds the viaje and
	 * an itinerario of itinerary entries.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class OpTransporteType {

		@XmlElement(name = "optransporte")
		protected OptransporteType optransporte;

		public OptransporteType getOptransporte() {
			return optransporte;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class OptransporteType {

			@XmlElement(name = "viaje")
			protected String viaje;
			@XmlElement(name = "itinerario")
			protected ItinerarioType itinerario;

			public String getViaje() {
				return viaje;
			}

			public ItinerarioType getItinerario() {
				return itinerario;
			}

			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "")
			public static class ItinerarioType {

				/**
				 * The inner element is named itinerary inside itinerario. Its secuencia is kept as
				 * text, so ordering by it needs parsing; for example "10" sorts before "2" as a
				 * string.
				 */
				@XmlElement(name = "itinerary")
				protected List<ItineraryType> itinerary;

				public List<ItineraryType> getItinerary() {
					if (itinerary == null)
						itinerary = new ArrayList<ItineraryType>();
					return itinerary;
				}

				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "")
				public static class ItineraryType {

					@XmlElement(name = "lugar")
					protected String lugar;
					@XmlElement(name = "secuencia")
					protected String secuencia;

					public String getLugar() {
						return lugar;
					}

					public String getSecuencia() {
						return secuencia;
					}
				}
			}
		}
	}

	/**
	 * Each locacion is a nombre/codigo pair kept in XML order; the codigo is raw text and is not
	 * checked against any listing.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class LocacionesType {

		@XmlElement(name = "locacion")
		protected List<LocacionType> locacion;

		public List<LocacionType> getLocacion() {
			if (locacion == null)
				locacion = new ArrayList<LocacionType>();
			return locacion;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class LocacionType {

			@XmlElement(name = "nombre")
			protected String nombre;
			@XmlElement(name = "codigo")
			protected String codigo;

			public String getNombre() {
				return nombre;
			}

			public String getCodigo() {
				return codigo;
			}
		}
	}

	/**
	 * Observations are nombre/contenido pairs; contenido carries the free text of each entry, in
	 * XML order.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class ObservacionesType {

		@XmlElement(name = "observacion")
		protected List<ObservacionType> observacion;

		public List<ObservacionType> getObservacion() {
			if (observacion == null)
				observacion = new ArrayList<ObservacionType>();
			return observacion;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ObservacionType {

			@XmlElement(name = "nombre")
			protected String nombre;
			@XmlElement(name = "contenido")
			protected String contenido;

			public String getNombre() {
				return nombre;
			}

			public String getContenido() {
				return contenido;
			}
		}
	}
}
