/*
 * Supplies the Brazilian Portuguese texts of the spLinker GUI as a ListResourceBundle whose whole
 * content is one static table of key and text rows, handed to the bundle machinery through
 * getContents. Keys come in two styles: numbered ones from L001 to L159, and named ones grouped
 * under the menu, connectivity and other error sections. Some texts appear under more than one
 * key, such as "Cancelar" for L001 and L073. Several values are fragments rather than whole
 * sentences, such as "Foram apagados ", "registros" and " de ". Values may also hold line breaks
 * or HTML markup.
 */
package br.org.lanmelia.splinker.i18n.resource;

import java.util.ListResourceBundle;

/**
 * An back ended  list of all labels neede for the GUI  on Brazilian Portuguese.
 * 
 */
public final class SpLinkerResources_pt_BR extends ListResourceBundle {
    /**
     * Each row is a {key, value} pair that ListResourceBundle turns into its lookup table, so
     * every key must be a non-null String and every value non-null, or loading the bundle throws
     * NullPointerException. Because the class name ends in _pt_BR, ResourceBundle.getBundle picks
     * this bundle for the Brazilian Portuguese locale. Keys not listed here are looked up in the
     * parent bundle, and getString throws MissingResourceException if no bundle has them. Keys
     * must stay unique, because a repeated key would silently replace the text of the earlier row.
     * Leading and trailing spaces, as in " de " and "Foram apagados ", are part of the value and
     * must be kept when editing. The "\n" escapes are line breaks inside a single message. Values
     * wrapped in <html> are markup, so their quotes are escaped and the <br> tags must survive
     * translation. The "+" joins in LConnectionFailed happen at compile time, so that key still
     * maps to a single String.
     */
    static final Object[][] contents ={
    		{"L001","Cancelar"},
    		{"L002","proxy-caching web server"},
    		{"L003", "Nome do usuário"},
    		{"L004", "Senha"},
    		{"L005", "spLinker"},
    		{"L006", "Enviar atualizações"},    		
    		{"L007", "Atualiza a base de dados incorporando as mudanças recentes"},
    		{"L008", "Remover registros"},
    		{"L009", "Apagar todos os registros do servidor"},
    		{"L010", "Suspender"},
    		{"L011", "Suspender compartilhamento de dados"},
    		{"L012", "Restaurar"},
    		{"L013", "Restaurar compartilhamento de dados"},
    		{"L014", "Buscar metadados"},
    		{"L015", "Buscar os metadados cadastrados no servidor"},
    		{"L016", "Configurar"},
    		{"L017", "Configuração da conexão da base de dados"},
    		{"L018", "Administrar"},
    		{"L019", "Administração da base de dados no servidor"},
    		{"L020", "Sair"},
    		{"L021", "Encerra o programa"},
    		{"L022", "Metadados"},
    		{"L023", "Siglas"},
    		{"L024", "Instituição"},
    		{"L025", "Coleção"},
    		{"L026", "Contato"},
    		{"L027", "E-mail"},
    		{"L028", "Website"},
    		{"L029", "Num. de Registros"},
    		{"L030", "Última Atualização"},
    		{"L031", "Versão"},
    		{"L032", "Executando operação"},
    		{"L033", "Update"},
    		{"L034", "Esta operação vai apagar os dados da coleção armazenados no servidor. Deseja mesmo continuar?"},
    		{"L035", "Atenção"},
    		{"L041", "Não disponível"},
    		{"L042", "Retorna"},
    		{"L043", "Autenticação Proxy"},
    		{"L044", "Erro na autenticação"},
			{"L045", "Usuário ou senha incorretos"},
			{"L046", "Contatando Servidor Regional"},
			{"L047", "Não foi possível obter o identificador da coleção"},
			{"L048", "Servidor contactado. Iniciando operação."},
			{"L049", "Erro"},
			{"L050", "Não foi possível limpar a base de dados no servidor."},
			{"L051", "Não foi possível atualizar a base de dados no servidor"},
			{"L052", "Obtendo metadados da coleção."},
			{"L053", "Metadados obtidos com sucesso."},
			{"L054", "Não foi possível buscar os metadados da coleção no servidor."},
			{"L055", "Não foi possível limpar a base de dados do servidor. Não é possível prosseguir sem que a base esteja limpa."},
			{"L056", "Não há registros para apagar!"},
			{"L057", "Foram apagados "},
			{"L058", "registros"},
			{"L059", "Operação realizada com sucesso"},
			{"L060", "Não foi possível realizar a operação no servidor (código: "},
			{"L061", "registros removidos"},
			{"L062", "Iniciando atualização"},
			{"L063", "Erro na leitura da base de dados."},
			{"L064", "Banco de dados preparado"},
			{"L065", "Finalizando atualização"},
			{"L066", "Atualização concluída com sucesso."},
			{"L067", "registros inseridos."},
			{"L068", "(Registros atualizados contam como uma remoção seguida de uma inserção)"},
			{"L069", "Processando registro"},
			{"L070", " de "},
			{"L071", "Atualização automática"},
			{"L072", "Atualizar"},
			{"L073", "Cancelar"},
			{"L074", "Foi detectada uma nova versão do software spLinker.\nDeseja realizar o download e atualizar a versão que está instalada?"},
			{"L075", "Download da nova versão"},
			{"L076", " spLinker - Autenticação de Usuário no Servidor Proxy"},
			{"L077", "Informe o Login e a Senha para autenticação do \nusuário no servidor proxy:"},
			{"L078", "Login do usuário:"},
			{"L079", "Senha do usuário:"},
			{"L080", "Bem-vindo ao assistente de configuração do spLinker!\nAntes de começar a utilizar o software, é preciso configurá-lo. \nDeseja prosseguir com o assistente de configuração?"},
			{"L081", "spLinker - Assistente de configuração"},
			{"L082", "Próximo"},
			{"L083", "Foi detectado no servidor um backup de configuração \nrelacionado a este código de acesso.\nDeseja restaurar o backup?"},
			{"L084", " spLinker - Backup de configuração"},
			{"L085", "Não"},
			{"L086", "Sim"},
			{"L087", " spLinker - Busca de configurações"},
			{"L088", "Foram detectadas instalações prévias nos seguintes locais:"},
			{"L089", "Caso queira importar a configuração de alguma \ninstalação prévia, selecione acima o diretório em questão. \nDeseja importar a configuração do diretório acima?"},
			{"L090", " spLinker - Erro durante download"},
			{"L091", "Não foi possível realizar o download do modelo de mapeamento \ndesejado."},
			{"L092", "Cancelar instalação"},
			{"L093", "Caso você utilize algum dos programas acima, selecione a opção correspondente \ne clique em \"Importar modelo selecionado\". Caso contrário clique em \n\"Utilizar novo modelo de dados\"."},
			{"L094", "<html><p align=\"center\">Importar modelo<br>selecionado</p></html>"},
			{"L095", "Para novas configurações, estão disponíveis os seguintes modelos:"},
			{"L096", " spLinker - Nova configuração"},
			{"L097", " spLinker - Erro de validação"},
			{"L098", "Não foi possível validar o código de acesso.\nVerifique se:\n1) o código de acesso está correto.\n2) a conexão com a Internet está ok."},
			{"L099", " spLinker - Código de Acesso"},
			{"L100", "Digite o código de acesso ao servidor regional. O código \ndeverá ser fornecido pelos administradores da rede:"},
			{"L101", "Preenchimento Obrigatório"},
			{"L102", "Código de Acesso:"},
			{"L103", " spLinker - Busca de Configurações Prévias"},
			{"L104", "O assistente irá agora verificar se existe alguma \nconfiguração prévia nos seguintes locais:\n"},
			{"L105", "Caso queira acrescentar outro diretório na busca,\nindique abaixo:"},
			{"L106", "Buscar em:"},
			{"L107", " spLinker - Configuração de acesso ao Banco de Dados"},
			{"L108", "Preencha as informações para conexão via ODBC e indique\n o nome da tabela com os registros a serem compartilhados:"},
			{"L109", "Senha:"},
			{"L110", "Nome da Tabela:"},
			{"L111", " spLinker - Configuração de acesso aos dados locais"},
			{"L112", "Informe o local (diretório e nome do arquivo) onde estão \narmazenados os dados a serem compartilhados na rede:"},
			{"L113", "Tipo de codificação do arquivo:"},
			{"L114", "Cancelar Instalação"},
			{"L115", " spLinker - Configuração de acesso aos dados locais"},
			{"L116", "Indique como estão armazenados os dados locais:"},
			{"L117", "Tratando-se de banco relacional, antes de seguir para o próximo \npasso será necessário configurar uma conexão ODBC. \nEm windows isso é feito em: \nConfigurações >> Painel de Controle >> \n  Ferramentas administrativas >> Fontes de dados (ODBC)\n E em seguida adicionando uma nova \"fonte de dados de sistema\"."},
			{"L118", "Finalizar"},
			{"L119", " spLinker - Mapeamento de campos"},
			{"L120", "Edite, se necessário, o mapeamento dos campos abaixo. \nCampos não mapeados não serão compartilhados na rede."},
			{"L121", "Porta:"},
			{"L122", " spLinker - Configuração de Proxy"},
			{"L123", "Caso o acesso à internet seja feito através de proxy, \nespecifique abaixo o endereço e a porta:"},
			{"L124", " spLinker - Erro de conexão"},
			{"L125", "Não foi possível conectar usando o endereço e a porta informados.\nVerifique se:\n1) os parâmetros estão corretos.\n2) a conexão com a Internet está ok."},
			{"L126", " spLinker - Configuração do Serviço Central da Rede"},
			{"L127", "Aqui são especificados o endereço (URL) e a identificação \n(URI) do serviço central que controla a configuração da rede \nà qual você irá se conectar. Os dados abaixo deverão ser \nfornecidos pelos administradores da rede:"},
			{"L128", "URL do Serviço Central"},
			{"L129", "URI do Serviço Central"},
			{"L130", "Não foi possível conectar usando os parâmetros URL e URI informados.\nVerifique se:\n1) os parâmetros estão corretos.\n2) a conexão com a Internet está ok."},
			{"L131", "<html><p align=\"center\">Utilizar novo<br>modelo de dados</p></html>"},
			{"L132", "conceito global"},
			{"L133", "nome do campo associado"},
			{"L134", "Arquivo texto (.txt, .csv)"},
			{"L135", "Banco Relacional (Access, Excel, DBase, SqlServer, etc.)"},
			{"L136", "Selecione o arquivo desejado"},
			{"L137", "Não foi localizada nenhuma instalação de \nversões anteriores nos diretórios indicados.\n"},
			{"L138", " spLinker - Importação de configuração"},
			{"L139", "Prosseguir"},
			{"L140", "Não foi possível verificar o número de registros no servidor"},
			{"L141", "O número de registros no servidor não confere com o número de registros no repositório local do spLinker! Para normalizar a situação será necessário remover os registros.\n"},
			{"L142", "OK"},
			{"L143", "failed!"},
			{"L144", " spLinker - Importação de configuração"},
			{"L145", "Operação concluída."},
			{"L146", "Voltar"},
			{"L147", "Comunicação com o servidor regional"},
			{"L148", "Realizando download do backup..."},
			{"L149", "Download concluído. Favor reiniciar o aplicativo."},
			{"L150", "Houve uma interrupção durante a última transação! Para normalizar a situação será necessário remover os registros.\n"},
			{"L151", "Removendo registros: "},
			{"L152", "Transação interrompida pelo usuário!"},
			{"L153", "Tempo de espera ultrapassado. Não foi possivel fazer o download dos arquivos."},
			{"L154", "Realizando cópia de segurança dos arquivos de configuração do spLinker."},
			{"L155", "Cópia de segurança realizada com sucesso."},
			{"L156", "Não foi possível realizar a cópia de segurança dos arquivos de configuração do spLinker." },
			{"L157", "Restauração da cópia de segurança realizada com sucesso." },
			{"L158", "Não foi possível restaurar a cópia de segurança dos arquivos de configuração do spLinker."},
			{"L159", "Restaurando cópia de segurança dos arquivos de configuração do spLinker..."},

			
			////////////////////////
			// Menu.
			////////////////////////
			
			{"LConfiguration", "Configuração"},
			{"LMain", "Principal"},
			{"LHelp", "Ajuda"},

			{"LUpdateMirror", "Atualizar Servidor Regional"},
			{"LUpdateMirrorToolTip", "Atualiza o Servidor Regional incorporando as mudanças recentes na Base de Dados Local"},
			{"LUpdateMirrorHTML", "<html><b>Atualizar<br>Servidor</b></html>"},
			{"LCleanMirror", "Limpar Servidor Regional"},
			{"LCleanMirrorToolTip", "Apagar todos os registros do Servidor Regional"},
			{"LAppName", "spLinker"},
			{"LExit", "Sair"},
			{"LExitToolTip", "Encerra o programa"},
			
			{"LUpdateMetaData", "Atualizar Metadados"},
			{"LUpdateMetaDataToolTip", "Buscar os Metadados da Coleção cadastrados no Servidor Central"},
			{"LUpdateMetaDataHTML", "<html><b>Atualizar<br>Metadados</b></html>"},
			{"LBackup", "Fazer cópia de segurança"},
			{"LBackupToolTip", "Salvar os arquivos de configuração do spLinker no Servidor Central"},
			{"LRestore", "Recuperar cópia de segurança"},
			{"LRestoreToolTip", "Recuperar os arquivos de configuração do spLinker buscando no Servidor Central"},
			{"LRestoreLabel", "Escolha os arquivos de configuração a recuperar:"},
			{"LRestoreFileNotFound", "Nenhuma cópia de segurança dos arquivos de configuração foi encontrada no Servidor Central."},

			{"LAbout", "Sobre"},
			{"LAboutToolTip", "Informações sobre o Programa e Metadados da Coleção"},
			{"LQuestion", "Dúvidas frequentes"},
			{"LQuestionToolTip", "Dúvidas frequentes sobre o software spLinker"},
			{"LQuestionTitle", "spLinker - Ajuda -- Dúvidas frequentes"},
			{"LQuestionLabel", "<html><b>Dúvidas frequentes sobre o software spLinker:</b></html>"},
			{"LCopyright", "Copyright © 2002-2008 Exemplo Org"},
			{"LAppDescription", "Programa para envio de dados biológicos à rede speciesLink"},
			
			{"LMap", "Alterar mapeamento"},
			{"LMapToolTip", "Alterar o mapeamento dos campos do banco de dados para a rede speciesLink"}, 

			{"LAccessCodeInsert", "Insira o Código de Acesso da Coleção"},
			{"LAccessCodeInvalid", "Código de Acesso Inválido"},
			{"LTestRemoteIntegrity", "Testando a Integridade do Banco Remoto"},

			// conectivity errors
			{"LConnectionFailed", "Não foi possível conectar à internet.\n"
									+ "   - Cheque a conexão de internet do computador;\n" 
									+ "   - Cheque os configurações do mirror e do proxy;\n" 
									+ "   - O usuário ou a senha do proxy foram digitados errados. Reinicie o programa e tente novamente."},
		
			// other errors
			{"LRepositoryInconsistence","Inconsistência entre repositório local e banco de dados."},

			{"LInstallationComplete","spLinker foi instalado com sucesso."},
    };
    

    /**
     * Returns the shared static array itself rather than a copy. ListResourceBundle reads it to
     * build its lookup table when a key is first requested, so the rows must already be complete
     * at that point.
     */
    public Object[][] getContents() {
        // The field is static, so every instance of this bundle returns the same array, and the
        // table literal above is the one place where texts are added or changed. For example,
        // ResourceBundle.getBundle with the base name of this class and the pt_BR locale, followed
        // by getString("L035"), finds the row {"L035", "Atenção"} here and returns "Atenção".
        return contents;
    }
}
