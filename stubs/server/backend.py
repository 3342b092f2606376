"""Stand-in for the app's backend (the PHP service at ConfigureURLS' hosts), for local runs and tests.

Answers every call the app makes, computed from seed.json and from what the app posts:
    python3 stubs/server/backend.py --port 8765 [--seed seed.json] [--data DIR]
Paths are matched on their last two segments after repeated slashes are folded, so both
http://HOST/backend/index.php/promoter/login and http://HOST/index.php//audit/reset work.
Tokens, submissions and tickets live in memory; uploaded files go under --data and are served
back at /files/...
"""
import argparse
import json
import os
import re
import secrets
import shutil
import signal
import struct
import sys
import tempfile
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

SEED, DATA = {}, ''
TOKENS = {}       # access-token -> user
SUBMISSIONS = {}  # audit_id -> {"payload": posted JSON, "names": image file names awaited}
TICKETS = []
LOCK = threading.Lock()


def solid_png(hex_colour, size=16):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))

    rgb = bytes.fromhex(hex_colour.lstrip('#'))
    rows = b''.join(b'\0' + rgb * size for _ in range(size))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


def parse_multipart(content_type, body):
    """Splits a multipart/form-data body into text fields and files (name -> (filename, bytes))."""
    boundary = re.search(r'boundary="?([^";]+)"?', content_type).group(1).encode()
    fields, files = {}, {}
    for part in body.split(b'--' + boundary)[1:-1]:
        head, _, data = part[2:].partition(b'\r\n\r\n')
        name = re.search(rb'[; ]name="([^"]*)"', head).group(1).decode()
        filename = re.search(rb'filename="([^"]*)"', head)
        if filename:
            files[name] = (os.path.basename(filename.group(1).decode()), data[:-2])
        else:
            fields[name] = data[:-2].decode('utf-8', 'replace')
    return fields, files


def audit_dir(audit_id):
    return os.path.join(DATA, 'audits', audit_id)


def missing_images(audit_id):
    sub = SUBMISSIONS[audit_id]
    return [n for n in sub['names'] if not os.path.isfile(os.path.join(audit_dir(audit_id), n))]


def audit_state(audit):
    """(audit_status, data_status) from the seed and the audit's submission, if any."""
    if audit['audit_id'] not in SUBMISSIONS:
        return audit['audit_status'], '1'
    if missing_images(audit['audit_id']):
        return audit['audit_status'], '2'
    return '3', '1'


def picture_url(base, fixture):
    return base + '/files/fixtures/%s.png' % fixture['fixture_id'] if fixture.get('picture') else ''


def audit_entry(audit, base):
    status, data_status = audit_state(audit)
    store = SEED['stores'][audit['store_id']]
    entry = {'audit_id': audit['audit_id'], 'audit_status': status, 'data_status': data_status,
             'date_of_audit': audit['date_of_audit'], 'store_id': audit['store_id'],
             'store_name': store['name'], 'store_address': store['address'],
             'store_contact_no': store['contact_no'], 'store_password': store['password']}
    if status != '3':
        entry['fixtures_list'] = [
            dict({k: v for k, v in f.items() if k != 'picture'},
                 thumbnail_url=picture_url(base, f), fixture_image=picture_url(base, f))
            for f in audit['fixtures_list']]
    return entry


def user_audit(user, audit_id):
    return next((a for a in SEED['audits'] if a['audit_id'] == str(audit_id) and a['user'] == user['login']), None)


def save_file(relative, data):
    path = os.path.join(DATA, relative)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as out:
        out.write(data)


class Handler(BaseHTTPRequestHandler):
    def reply(self, error, data=None, status=200, **extra):
        body = json.dumps(dict({'error': error, 'data': data or {}}, **extra)).encode()
        self.send_response(status)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = re.sub('/+', '/', self.path.split('?')[0])
        if path.startswith('/files/'):
            return self.send_file(path[len('/files/'):])
        self.route(path, {})

    def do_POST(self):
        path = re.sub('/+', '/', self.path.split('?')[0])
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        ctype, self.files = self.headers.get('Content-Type', ''), {}
        if ctype.startswith('multipart/form-data'):
            form, self.files = parse_multipart(ctype, body)
        elif ctype.startswith('application/json'):
            form = json.loads(body or b'{}')
        else:
            form = {k: v[0] for k, v in parse_qs(body.decode('utf-8', 'replace')).items()}
        self.route(path, form)

    def send_file(self, relative):
        path = os.path.realpath(os.path.join(DATA, relative))
        if not path.startswith(os.path.realpath(DATA) + os.sep) or not os.path.isfile(path):
            return self.reply(True, status=404, message='No such file')
        with open(path, 'rb') as f:
            data = f.read()
        self.send_response(200)
        self.send_header('Content-Type', 'image/png' if path.endswith('.png') else 'application/octet-stream')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def route(self, path, form):
        name = '/'.join(path.strip('/').split('/')[-2:])
        self.base = 'http://' + self.headers.get('Host', '127.0.0.1:%d' % self.server.server_port)
        with LOCK:
            if name == 'promoter/login':
                return self.login(form)
            if name == 'promoter/forgot_password':
                return self.forgot_password(form)
            handler = ROUTES.get((self.command, name))
            if handler is None:
                return self.reply(True, status=404, message='Unknown call ' + path)
            user = TOKENS.get(self.headers.get('access-token', ''))
            if user is None:
                return self.reply(True, code='500', message='Session expired')
            handler(self, user, form)

    def login(self, form):
        user = next((u for u in SEED['users'] if u['login'] == form.get('user')
                     and u['password'] == form.get('password')), None)
        if user is None:
            return self.reply(True, message='Invalid credentials')
        token = secrets.token_hex(16)
        TOKENS[token] = user
        self.reply(False, {'access-token': token, 'role_id': user['role_id'],
                           'user_name': user['name'], 'store_id': user['store']})

    def forgot_password(self, form):
        email = form.get('email_id', '').strip().lower()
        if not any(u['email'].lower() == email for u in SEED['users']):
            return self.reply(True, message='No user with this email')
        self.reply(False, message='Reset instructions sent to ' + email)

    def get_audits(self, user, form):
        audits = [audit_entry(a, self.base) for a in SEED['audits'] if a['user'] == user['login']]
        self.reply(False, {'audit_list': audits})

    def submit_audit(self, user, form):
        audit = user_audit(user, form.get('audit_id'))
        if audit is None or audit_state(audit)[0] == '3':
            return self.reply(True, message='No open audit %s for this user' % form.get('audit_id'))
        if not isinstance(form.get('audits'), list) or not isinstance(form.get('images'), list):
            return self.reply(True, message='audits and images must be lists')
        names = [os.path.basename(i['image_name']) for i in form['images'] if i.get('image_name')]
        SUBMISSIONS[audit['audit_id']] = {'payload': form, 'names': names}
        self.reply(False, {'awaiting_images': len(missing_images(audit['audit_id']))},
                   message='Audit %s received' % audit['audit_id'])

    def upload_images(self, user, form):
        audit = user_audit(user, form.get('audit_id'))
        if audit is None:
            return self.reply(True, message='No audit %s for this user' % form.get('audit_id'))
        stored = []
        for field, (filename, data) in self.files.items():
            if field.startswith('images['):
                save_file(os.path.join('audits', audit['audit_id'], filename), data)
                stored.append(filename)
        status, data_status = audit_state(audit)
        self.reply(False, {'stored': stored, 'audit_status': status, 'data_status': data_status})

    def reset_audit(self, user, form):
        audit = user_audit(user, form.get('audit_id'))
        if audit is None:
            return self.reply(True, message='No audit %s for this user' % form.get('audit_id'))
        SUBMISSIONS.pop(audit['audit_id'], None)
        shutil.rmtree(audit_dir(audit['audit_id']), ignore_errors=True)
        self.reply(False, message='Audit %s reset' % audit['audit_id'])

    def get_fixtures(self, user, form):
        fixtures = SEED['ticket_fixtures'].get(form.get('store'))
        if fixtures is None:
            return self.reply(True, message='Unknown store')
        self.reply(False, {'fixtures': {k: f['name'] for k, f in fixtures.items()}})

    def get_issues(self, user, form):
        fixture = ticket_fixture(form.get('fixture'))
        if fixture is None:
            return self.reply(True, message='Unknown fixture')
        self.reply(False, {'issues': {k: i[0] for k, i in fixture['issues'].items()}})

    def raise_ticket(self, user, form):
        files = self.files
        fixture = SEED['ticket_fixtures'].get(form.get('store'), {}).get(form.get('fixture'))
        problem = ('unknown store or fixture' if fixture is None
                   else 'unknown issue' if form.get('issue') not in fixture['issues']
                   else 'phone must have 10 digits' if not re.fullmatch(r'\d{10}', form.get('phone', ''))
                   else 'issue_comment is empty' if not form.get('issue_comment', '').strip()
                   else 'image_1 is missing' if 'image_1' not in files else None)
        if problem:
            return self.reply(True, message='Ticket refused: ' + problem)
        ticket_id = str(len(TICKETS) + 1)
        urls = {}
        for field in ('image_1', 'image_2', 'image_3', 'image_4', 'video'):
            urls[field] = ''
            if field in files:
                filename, data = files[field]
                relative = 'tickets/%s/%s%s' % (ticket_id, field, os.path.splitext(filename)[1])
                save_file(relative, data)
                urls[field] = self.base + '/files/' + relative
        store = SEED['stores'][form['store']]
        issue_name, issue_description = fixture['issues'][form['issue']]
        TICKETS.append(dict(urls, ticket_id=ticket_id, phone=form['phone'], store=form['store'],
                            store_id=form['store'], store_name=store['name'], store_address=store['address'],
                            store_contact_no=store['contact_no'], fixture=fixture['name'],
                            issue_name=issue_name, issue_comment=form['issue_comment'],
                            issue_description=issue_description, raised_by=user['login'],
                            created_on=time.strftime('%Y-%m-%d %H:%M:%S')))
        self.reply(False, {'ticket_id': ticket_id}, message='Ticket %s raised' % ticket_id)

    def get_tickets(self, user, form):
        self.reply(False, {'ticket_list': [t for t in TICKETS if t['store_id'] == form.get('store')]})


def ticket_fixture(fixture_id):
    return next((f[fixture_id] for f in SEED['ticket_fixtures'].values() if fixture_id in f), None)


ROUTES = {('GET', 'promoter/audit'): Handler.get_audits, ('POST', 'promoter/audit'): Handler.submit_audit,
          ('POST', 'audit/image'): Handler.upload_images, ('POST', 'audit/reset'): Handler.reset_audit,
          ('POST', 'ticket/get_fixtures'): Handler.get_fixtures, ('POST', 'ticket/get_issues'): Handler.get_issues,
          ('POST', 'ticket/raise_ticket'): Handler.raise_ticket, ('POST', 'promoter/get_tickets'): Handler.get_tickets}


def main():
    global SEED, DATA
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument('--port', type=int, default=8765)
    parser.add_argument('--host', default='127.0.0.1')
    parser.add_argument('--seed', default=os.path.join(os.path.dirname(os.path.abspath(__file__)), 'seed.json'))
    parser.add_argument('--data', default=None, help='folder for uploaded files (default: a new temp folder)')
    args = parser.parse_args()
    with open(args.seed) as f:
        SEED = json.load(f)
    # A stop by SIGTERM leaves through the with block, which removes the default temp folder.
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    with tempfile.TemporaryDirectory(prefix='backend-stub-') as temp:
        DATA = args.data or temp
        for audit in SEED['audits']:
            for fixture in audit['fixtures_list']:
                if fixture.get('picture'):
                    save_file('fixtures/%s.png' % fixture['fixture_id'], solid_png(fixture['picture']))
        server = ThreadingHTTPServer((args.host, args.port), Handler)
        print('backend stand-in on http://%s:%d, files in %s' % (args.host, server.server_port, DATA), flush=True)
        server.serve_forever()


if __name__ == '__main__':
    main()
