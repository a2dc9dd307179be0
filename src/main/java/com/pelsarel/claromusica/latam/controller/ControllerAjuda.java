/*
 * Controller that supplies the question-and-answer list for the help screen under request id 103.
 * getFag fetches the list over the network through loadContent. In offline mode it fills the view
 * from the cached response for the same URL instead, and uses a built-in JSON list when the cache
 * holds nothing. Both paths deliver the data under id 103. The built-in list follows
 * StoreHelper.isPort: Portuguese text when it returns true, Spanish otherwise.
 */
package com.pelsarel.claromusica.latam.controller;

import com.pelsarel.claromusica.latam.helpers.CacheHelper;
import com.pelsarel.claromusica.latam.helpers.StoreHelper;
import com.pelsarel.claromusica.latam.services.Connectivy;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Controlador responsável pela tela de Ajuda (Fag)
 */
public class ControllerAjuda extends ControllerCommon {

	public ControllerAjuda(ViewCommon view) {
		super(view);
	}

	@Override
	public String getUrlRequest(ViewCommon view, int rid) {
        // The country code is lowercased for this endpoint, unlike the other controllers shown,
        // which pass it as returned.
        return Request_URLs.REQUEST_URL_FAQ(getCountryCode().toLowerCase());
	}

	@Override
	public HashMap<String, String> getParameters(int rid) {
		return null;
	}

	@Override
	public void setActions() {

	}

	@Override
	protected void treatError(ViewCommon view, String response, int rid) {

	}

	public void getFag() {
		// Computed before the mode check because the offline path uses this same URL as its cache
		// key.
		final String urlRequest = getUrlRequest(view, 103);

        if (Connectivy.isOfflineMode(view.getApplicationContext())) {
            // generateDefaultFag ends in view.setContent, so it is posted to the UI thread instead
            // of running on the caller's thread.
            view.runOnUiThread(new Runnable() {
                public void run() {
                    generateDefaultFag(urlRequest);
                }
            });
        } else {
            // Online, the URL goes to loadContent with id 103 and no target view, menu values or
            // waiting view.
            loadContent(view, null, urlRequest, 103, null, true, null, null, null);
        }
    }

    public void generateDefaultFag(String urlRequest) {
        String fagResponse = CacheHelper.getValueCache(view.getApplicationContext(), urlRequest);
        // Only an empty cache entry brings in the built-in list; any cached response is used as it
        // is.
        if (fagResponse.isEmpty()) {
            fagResponse = generateDefaultFag();
        }
        // The parsed result is a list of lists of row maps, the shape that setContent takes.
        ArrayList<ArrayList<HashMap<String, String>>> result = JSON.loadJSON(fagResponse);
        view.setContent(result, 103, null);
    }

    /**
     * Returns the built-in list as a raw JSON string for JSON.loadJSON: an array of objects, each
     * with a question key and an answer key.
     */
    public String generateDefaultFag() {
        String fagResponse;
        boolean isPort = StoreHelper.isPort(view.getApplicationContext());
        if (isPort) {
            StringBuilder stringBuilder = new StringBuilder();
            // Every entry ends with a comma except the last, so a new entry placed before the
            // final one needs its own trailing comma for the array to stay valid JSON.
            stringBuilder.append("[");
            stringBuilder.append(" { \"question\": \"O que é o aplicativo Claromúsica?\", \"answer\": \"Claromúsica é um aplicativo onde você pode escutar e baixar música ilimitada através do seu smartphone utilizando a internet 3g da sua operadora ou via wi-fi.\" },");

            // Each \\n in the Java source yields a backslash followed by n, a JSON escape that the
            // parser reads as a line break inside the answer.
            stringBuilder.append(" { \"question\": \"O que é música ilimitada?\", \"answer\": \"Música ilimitada é a possibilidade de escutar e baixar música de modo ilimitado, ou seja, quantas vezes você quiser.\\n" +
                    "No aplicativo Claromúsica existem duas maneiras distintas de aproveitar:\\n" +
                    "- Conectado (com conexão de internet): Você pode escutar e baixar milhões de músicas sem limites.\\n" +
                    "- Desconectado (sem conexão de internet): Você pode escutar as músicas que baixou anteriormente no aplicativo no modo Conectado.\\n" +
                    "Para aproveitar, é necessário contratar o plano Claromúsica Ilimitado.\" },");

            // Each \\\" in the Java source yields an escaped quote in the JSON, so button names
            // can be quoted inside an answer without ending the string.
            stringBuilder.append(" { \"question\": \"Como faço para escutar, baixar e criar playlists?\", \"answer\": \"Clique no botão \\\"Conheça Claromusica\\\" acima para descobrir as principais funções do aplicativo.\" },");

            stringBuilder.append(" { \"question\": \"Posso utilizar o Claromúsica no computador?\", \"answer\": \"Claromúsica tem uma versão WEB, onde pode escutar online milhões de música de maneira ilimitada com o plano Claromúsica Ilimitado.\\n" +
                    "Para baixar músicas para o seu computador é necessário adquirir um Pacote de Músicas (plano exclusivo para WEB e sites móveis).\\n" +
                    "Para acessar Claromúsica no seu computador, vá a www.music-app.example\" },");

            stringBuilder.append(" { \"question\": \"Como posso comprar um plano?\", \"answer\": \"Acesse a \\\"Minha Conta\\\", clique em \\\"Planos\\\", escolha o plano que você deseja assinar e clique em \\\"Continuar\\\". Selecione uma forma de pagamento entre as opções que já estão registradas e pronto, você já poderá utilizar seu plano.\\n" +
                    "Se você tiver cancelado seu plano mas desejar reativá-lo, clique em \\\"Não quero cancelar meu plano\\\" e seu plano se menterá ativo.\" },");

            stringBuilder.append(" { \"question\": \"Se estou com problemas com o Aplicativo e/ou conteúdo (músicas, assinaturas, etc), o que posso fazer?\", \"answer\": \"Entre em contato conosco através do email help@mail.example\" }");
            stringBuilder.append(" ]");
            fagResponse = stringBuilder.toString();

        } else {

            // The Spanish list has nine entries against six in Portuguese, adding entries on plan
            // prices, registering a phone number for payment and cancelling a plan, so the two
            // lists do not match entry for entry.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[");
            stringBuilder.append(" { \"question\": \"¿Qué es la aplicación Claromúsica?\", \"answer\": \"Claromúsica es una aplicación donde puedes escuchar y descargar música ilimitada a través de tu móvil utilizando la red de tu operadora o via wi-fi.\" },");
            stringBuilder.append(" { \"question\": \"¿Qué es música ilimitada?\", \"answer\": \"Música ilimitada es la posibilidad de escuchar y descargar canciones de manera ilimitada, o sea, cuantas veces quieras.\\n" +
                    "En la aplicación Claromúsica existen dos modos distintos de disfrutarlo: \\n" +
                    "- Conectado (con conexión de internet): Puedes escuchar en línea y descargar millones de canciones sin límites.\\n" +
                    "- Desconectado (sin conexión de internet): Puedes escuchar offline las canciones que has descargado previamente para el App en modo Conectado.\\n" +
                    "Para hacerlo, necesitas contratar el plan Claromúsica Ilimitado.\" },");

            stringBuilder.append(" { \"question\": \"¿Como hago para escuchar, descargar y crear listas de canciones?\", \"answer\": \"Haz clic en el botón \\\"Conoce Claromúsica\\\" arriba para descubrir las principales funcionalidades del App.\" },");
            stringBuilder.append(" { \"question\": \"¿Puedo utilizar Claromúsica desde mi computadora?\", \"answer\": \"Claromúsica tiene una versión WEB, donde puedes escuchar en línea millones de canciones de manera ilimitada con el plan Claromúsica Ilimitado. \\n" +
                    "Para descargar canciones para tu computadora es necesario adquirir un Paquete de Canciones (plan exclusivo para WEB y sítios móviles). \\n" +
                    "Para acceder a Claromúsica desde tu computadora, ingresa a www.music-app.example\" },");

            stringBuilder.append(" { \"question\": \"¿Cuales son los planes y los precios del servicio?\", \"answer\": \"Para disfrutar de música ilimitada, suscríbete al plan Claromúsica Ilimitado:\\n" +
                    "Valor Mensual - $ 99.00\\n" +
                    "Valor Semanal - $ 30.00\" },");

            stringBuilder.append(" { \"question\": \"¿Debo registrar mi número Telcel?\", \"answer\": \"Registra tu número y podrás comprar en Claromúsica con cargo a tu recibo Telcel. Además podrás participar de promociones y exclusivas con artistas.\\n" +
                    "Para registrar tu Telcel, acceda a \\\"Mi Cuenta\\\", haz clic en \\\"Formas de Pago\\\" y eliges la opción \\\"Telcel\\\". Ingresa tu número y haz clic en \\\"Continuar\\\". Recibirás un mensaje en tu aparato con un código de confirmación. Digita el código en el campo indicado y listo, ya podrás utilizar tu Telcel como forma de pago.\" },");

            stringBuilder.append(" { \"question\": \"¿Cómo puedo comprar un plan?\", \"answer\": \"Acceda a \\\"Mi Cuenta\\\", haz clic en \\\"Planes\\\", elige el plan al cual deseas suscribirse y haz clic en \\\"Continuar\\\". Selecciona una forma de pago entre las opciones que tienes registrada y listo, ya podrás utilizar tu plan. \\n" +
                    "\\n" +
                    "Si no tienes una forma de pago registrada, registra tu número Telcel en la sección \\\"Formas de Pago\\\". Para registrar otras formas de pago, accede a Claromúsica desde tu computadora.\" },");

            stringBuilder.append(" { \"question\": \"¿Cómo puedo cancelar mi plan?\", \"answer\": \"Accede a \\\"Mi Cuenta\\\", haz clic en \\\"Planes\\\" y elige la opción \\\"Editar\\\". Selecciona la opción \\\"Cancelar Plan\\\". Para confirmar, haz clic en \\\"Continuar\\\". El mensaje final indica la fecha en la que se cancelará el plan.\\n" +
                    "Si has cancelado tu plan pero quieres reactivarlo, haz clic en \\\"No quiero cancelar mi plan\\\" que si lo oprime mantendrá tu plan activo.\" },");

            stringBuilder.append(" { \"question\": \"Si tengo problemas con el App y/o contenido (canciones, suscripciones, etc). ¿Qué puedo hacer?\", \"answer\": \"Contáctanos a través del correo help@mail.example\" }");
            stringBuilder.append(" ]");

            fagResponse = stringBuilder.toString();

        }
        return fagResponse;
    }
}
